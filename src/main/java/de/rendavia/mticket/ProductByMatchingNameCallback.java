/*
 * Callback that receives the result of matching a product by name.
 */
package de.rendavia.mticket;

public interface ProductByMatchingNameCallback {
    void onProductMatched(MatchingResult result);
}
