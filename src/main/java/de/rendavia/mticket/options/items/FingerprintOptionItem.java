/*
 * Option entry that toggles confirming purchases by fingerprint or device biometrics, stored as a
 * boolean preference. It is offered only when the permission, the backend feature and the device
 * capability all allow it. It is shown only in authenticated AUTHORIZATION sessions. Switching it
 * on calls the fragment's enableFingerprint and registers a listener; the login result comes back
 * through onLoginResult and, on success, updates the stored preferences.
 */
package de.rendavia.mticket.options.items;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.biometric.BiometricConfirmationAccessor;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.fragment.login.LoginResult;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

import androidx.core.content.ContextCompat;
import haf.LoginResultListener;

public class FingerprintOptionItem extends BaseOptionItem {

    @Override
    @SuppressLint("MissingPermission")
    public boolean isRequiredLicenceActive(Backend backend) {
        final boolean hasFingerprintSensor;
        // Android P and later check USE_BIOMETRIC, older versions check USE_FINGERPRINT;
        // getContext must already be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            hasFingerprintSensor =
                    ContextCompat.checkSelfPermission(getContext(), "android.permission.USE_BIOMETRIC")
                            == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            hasFingerprintSensor =
                    ContextCompat.checkSelfPermission(getContext(), "android.permission.USE_FINGERPRINT")
                            == PackageManager.PERMISSION_GRANTED;
        }

        // do not show this option if we could not manage to send a corresponding dialog to
        // confirm the pin or the fingerprint
        return hasFingerprintSensor
                && backend.hasFeatureFingerprint()
                && BiometricConfirmationAccessor.canAuthenticate(getContext());
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return MainComponentLocator.getMainComponent(getContext()).getSession().isAuthenticated() &&
                authType == MobileShopAuthType.AUTHORIZATION;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // Turning the option off needs no login and just stores false. Turning it on defers saving
        // until the login result arrives.
        if (getCheckboxState()) {
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, false);
        } else {
            fragment.enableFingerprint();

            // The fragment is passed as the lifecycle owner, so the listener is bound to that
            // fragment's lifecycle.
            getOptionFragment().getEosFragmentManager().getFragmentManager().setFragmentResultListener(
                    "LOGIN_RESULT_REQUEST_KEY",
                    fragment,
                    new LoginResultListener(this));
        }
    }

    @Override
    public boolean getCheckboxState() {
        // Defaults to true when nothing is stored, so on a fresh install the option shows as on
        // and the first tap turns it off.
        return SharedPrefs.readBoolean(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);
    }

    public static void onLoginResult(FingerprintOptionItem item, String resultKey, Bundle b) {
        item.handleLoginResult(resultKey, b);
    }

    private void handleLoginResult(String requestKey, Bundle result) {
        // Only LOGIN_SUCCESS changes anything: fingerprint confirmation is switched on, the
        // purchase checkbox is switched off, and the session's purchase confirmation is revoked.
        // Any other result leaves all state as it was.
        if (result.getString("LOGIN_RESULT_BUNDLE_KEY").equals(LoginResult.LOGIN_SUCCESS.name())) {
            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true);

            SharedPrefs.saveBoolean(getContext(), MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, false);

            MainComponentLocator.getMainComponent(getContext()).getSession().revokePurchaseConfirmation(true);
        }
    }
}
