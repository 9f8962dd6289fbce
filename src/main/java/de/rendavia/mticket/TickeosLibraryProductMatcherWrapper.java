/*
 * Looks up the base product for a library product and hands the result to a callback.
 */
package de.rendavia.mticket;

public interface TickeosLibraryProductMatcherWrapper {

    void getBaseProductByProduct(TickeosLibraryProduct product, final ProductByMatchingNameCallback productByMatchingNameCallback);

}
