package de.rendavia.mticket.sharedprefs;

/**
 * Told when the mobile service starts or stops requiring content made for the logged in customer.
 */
public interface DynamicContentRequiredListener {
    void onDynamicContentRequiredChanged(boolean required);
}
