/*
 * Opens the screen for linking an external entitlement, shown only for the AUTHORIZATION auth type
 * and only when the backend reports that feature. The screen is pushed through the hosting
 * activity's own fragment manager.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.linkexternal.LinkExternalEntitlementFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class LinkExternalEntitlementOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return backend.hasFeatureLinkExternalEntitlement();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        // Any other auth type, null included, hides the item.
        return (authType == MobileShopAuthType.AUTHORIZATION);
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // The fragment manager used here exists only on that activity type, so any other host, or
        // a detached fragment with a null activity, ends in the exception below.
        if (fragment.getActivity() instanceof TickeosActivity) {
            LinkExternalEntitlementFragment linkFragment = new LinkExternalEntitlementFragment();
            ((TickeosActivity) fragment.getActivity()).getEosFragmentManager().performFragmentTransaction(linkFragment, "LinkExternalEntitlementFragment");
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }
}
