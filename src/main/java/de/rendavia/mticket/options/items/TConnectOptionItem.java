/*
 * Opens the list of connected clients, shown only for AUTHORIZATION users and only when the
 * backend has both the connect and the native login features.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.tconnect.TConnectClientListFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class TConnectOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        // Both features must be on; either one alone hides the item.
        return backend.hasFeatureTickeosConnect() && backend.hasFeatureNativeLogin();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        return (authType == MobileShopAuthType.AUTHORIZATION);
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {

        if (fragment.getActivity() instanceof TickeosActivity) {
            // The transaction is pushed with a null tag, unlike the other items, so it cannot be
            // found by tag later.
            TConnectClientListFragment fragmentTConnect = new TConnectClientListFragment();
            ((TickeosActivity) fragment.getActivity()).getEosFragmentManager().performFragmentTransaction(fragmentTConnect, null);

        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity");
        }

    }

}
