/*
 * Reports biometric authentication as unavailable and refuses to show a prompt; the constructor
 * keeps none of its arguments.
 */
package de.rendavia.mticket.biometric;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.BiometricFeatureProvider;
import de.rendavia.mticket.fragment.login.BiometricConfirmationCallback;

public class BiometricConfirmationAccessor implements BiometricFeatureProvider {

    public BiometricConfirmationAccessor(Context context, Fragment fragment, BiometricConfirmationCallback callback) {

    }

    @Override
    public boolean canAuthenticate() {
        return false;
    }

    @Override
    public void showBiometricPrompt() {
        // Throws on every call, so callers must check canAuthenticate first; both the instance and
        // static checks return false.
        throw new RuntimeException("License mobileShop.BiometricConfirmation not activated");
    }

    public static boolean canAuthenticate(Context context) {
        return false;
    }
}
