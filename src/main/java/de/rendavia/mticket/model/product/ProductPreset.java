/*
 * Mutable pairing of an identifier string with a CartProduct. The no-argument constructor leaves
 * both fields null until the setters fill them in.
 */
package de.rendavia.mticket.model.product;

import de.rendavia.mticket.model.cartprice.CartProduct;

public class ProductPreset {

    private String identifier;
    private CartProduct cartProduct;

    public ProductPreset() {

    }

    public ProductPreset(String identifier, CartProduct cartProduct) {
        this.identifier = identifier;
        this.cartProduct = cartProduct;
    }

    public CartProduct getCartProduct() {
        return cartProduct;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setCartProduct(CartProduct cartProduct) {
        this.cartProduct = cartProduct;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
