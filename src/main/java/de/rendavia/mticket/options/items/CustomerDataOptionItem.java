/*
 * Option entry that opens the customer data screen. It requires the backend's customer-data
 * feature and is shown for AUTHORIZATION or TCONNECT sessions.
 */
package de.rendavia.mticket.options.items;

import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class CustomerDataOptionItem extends BaseOptionItem {

    /**
     * Request code 1, distinct from CredentialsChangeOptionItem's 2, under which the child screen
     * reports to the options fragment.
     */
    public static final int REQUEST_CODE_INFO_CHILD = 1;

    @Override
    public boolean isRequiredLicenceActive(Backend backendTmp) {
        return backendTmp.hasFeatureCustomerData();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return authType == MobileShopAuthType.AUTHORIZATION || authType == MobileShopAuthType.TCONNECT;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // Throws before creating the child fragment when the host is not a TickeosActivity, since
        // the transaction needs that activity's fragment manager.
        if (!(fragment.getActivity() instanceof TickeosActivity))
        {
            throw new IllegalStateException("couldn't perform Action without TickeosActivity");
        }

        final TickeosActivity activity = (TickeosActivity) fragment.getActivity();

        final Fragment customerDataFragment = new CustomerDataFragment();
        customerDataFragment.setTargetFragment(fragment, REQUEST_CODE_INFO_CHILD);

        activity.getEosFragmentManager().performFragmentTransaction(customerDataFragment,
                "CustomerDataFragment");
    }
}
