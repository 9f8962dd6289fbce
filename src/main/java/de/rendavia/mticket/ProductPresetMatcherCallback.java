/*
 * Callback that receives the result of matching a product preset.
 */
package de.rendavia.mticket;

public interface ProductPresetMatcherCallback {
    void onProductPresetMatched(PresetMatchingResult result);
}
