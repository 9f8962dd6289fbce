package de.rendavia.mticket;

/**
 * Answer to whether a product can be bought in the shop.
 */
public interface ProductPurchasableCallback {
    void isProductPurchasable(boolean purchasable);
}
