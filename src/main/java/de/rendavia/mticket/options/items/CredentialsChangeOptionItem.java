/*
 * Option entry that opens the customer login-credentials screen. It is offered only when the
 * backend supports credential changes, and shown only when the session uses AUTHORIZATION.
 */
package de.rendavia.mticket.options.items;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.password.CustomerLoginCredentialsFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class CredentialsChangeOptionItem extends BaseOptionItem {

    /**
     * Differs from CustomerDataOptionItem's code 1, so the two child screens reach the same target
     * fragment with distinct request codes.
     */
    public static final int REQUEST_CODE_INFO_CHILD = 2;

    @Override
    public boolean isRequiredLicenceActive(Backend backendTmp) {
        return backendTmp.hasFeatureChangeCredentials();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return authType == MobileShopAuthType.AUTHORIZATION;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // Fails fast when the host activity cannot provide the fragment manager used below.
        if (!(fragment.getActivity() instanceof TickeosActivity))
        {
            throw new IllegalStateException("couldn't perform Action without TickeosActivity");
        }

        final TickeosActivity activity = (TickeosActivity) fragment.getActivity();

        final Fragment customerLoginCredentialsFragment = new CustomerLoginCredentialsFragment();
        // The options fragment becomes the target, so the child screen can report back to it under
        // this request code.
        customerLoginCredentialsFragment.setTargetFragment(fragment,
                REQUEST_CODE_INFO_CHILD);

        activity.getEosFragmentManager().performFragmentTransaction(customerLoginCredentialsFragment,
                null,
                true,
                "CustomerLoginCredentialsFragment");
    }
}
