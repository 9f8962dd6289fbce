package de.rendavia.mticket.fragment.context;

/**
 * Holds the cart that the product, summary and payment screens work on.
 */
public interface CartContextProvider {

    /**
     * True for the one cart shared by all screens.
     */
    boolean isGlobal();

    CartContext getCartContext();

    void clearCartContext();
}
