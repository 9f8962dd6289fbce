package de.rendavia.mticket;

/**
 * Confirms a purchase with the user's fingerprint or face, where the device offers it.
 */
public interface BiometricFeatureProvider {

    boolean canAuthenticate();

    void showBiometricPrompt();
}
