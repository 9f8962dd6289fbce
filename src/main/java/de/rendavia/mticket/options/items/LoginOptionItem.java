/*
 * Acts as a login/logout toggle, reading the session from the main component on each call instead
 * of caching it. The label and the tap both follow isRegisteredAndAuthenticated, so a logout label
 * always leads to logoutUser. The info line shows the signed-in name for AUTHORIZATION or TCONNECT
 * sessions.
 */
package de.rendavia.mticket.options.items;

import android.text.SpannableStringBuilder;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.MobileShopSession;
import de.tickeos.mobile.android.R;

public class LoginOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return backend.hasFeatureNativeLogin() || backend.hasFeatureTickeosConnect();
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // Without an option fragment the tap does nothing.
        if (getOptionFragment() != null) {
            MobileShopSession session = MainComponentLocator.getMainComponent(getContext()).getSession();
            if (session.isRegisteredAndAuthenticated()) {
                getOptionFragment().logoutUser();

            } else {
                getOptionFragment().loginUser();
            }

        }
    }

    @Override
    public String getInfo() {
        MobileShopSession session = MainComponentLocator.getMainComponent(getContext()).getSession();
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        final MobileShopAuthType authType = session.getAuthType();
        String loginInfo = null;
        // This uses isAuthenticated, not the registered check used by onAction and getText, so a
        // name can show even while the label offers login.
        if (session.isAuthenticated()) {
            if (authType == MobileShopAuthType.AUTHORIZATION) {
                loginInfo = session.getUsername();
            } else if (authType == MobileShopAuthType.TCONNECT) {
                loginInfo = session.getTconnectUsername();
            } else {
                // Any other auth type gets no name, and the method returns an empty string rather
                // than null.
                loginInfo = null;
            }
        }
        if (loginInfo != null) {
            ssb.append(loginInfo);
        }
        return ssb.toString();
    }

    @Override
    public String getText() {
        if (MainComponentLocator.getMainComponent(getContext()).getSession().isRegisteredAndAuthenticated()) {
            return getContext().getString(R.string.eos_ms_logout);
        }
        return getContext().getString(R.string.eos_ms_login);
    }
}
