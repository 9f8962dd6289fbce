/*
 * Looks up a product preset by its identifier and hands the result to a callback.
 */
package de.rendavia.mticket;

public interface TickeosLibraryProductPresetMatcherWrapper {

    void getProductPresetByIdentifier(String productPresetIdentifier, final ProductPresetMatcherCallback productPresetMatcherCallback);
}
