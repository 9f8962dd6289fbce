package haf;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

import de.rendavia.mticket.options.items.FingerprintOptionItem;

/**
 * Hands the login screen's result to the fingerprint option that asked for the login.
 */
public final class LoginResultListener implements FragmentResultListener {

    private final FingerprintOptionItem mItem;

    public LoginResultListener(FingerprintOptionItem item) {
        mItem = item;
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        FingerprintOptionItem.onLoginResult(mItem, requestKey, result);
    }
}
