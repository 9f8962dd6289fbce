/*
 * Callback that is told when a biometric authentication has succeeded.
 */
package de.rendavia.mticket.fragment.login;

public interface BiometricConfirmationCallback {

    void onBiometricAuthenticationSuccessful();
}
