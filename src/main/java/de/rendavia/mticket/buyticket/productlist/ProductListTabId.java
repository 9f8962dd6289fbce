package de.rendavia.mticket.buyticket.productlist;

/**
 * The tabs of the product list.
 */
public enum ProductListTabId {
    PRODUCTS(0),
    FAVORITES(1);

    private final int mValue;

    ProductListTabId(int value) {
        mValue = value;
    }

    public int toInt() {
        return mValue;
    }
}
