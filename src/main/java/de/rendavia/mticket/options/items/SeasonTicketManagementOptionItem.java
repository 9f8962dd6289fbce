/*
 * Opens season ticket management whenever the backend reports that feature, for every auth type.
 */
package de.rendavia.mticket.options.items;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

public class SeasonTicketManagementOptionItem extends BaseOptionItem {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return backend.hasFeatureSeasonTicketManagement();
    }

    @Override
    public boolean isVisible(MobileShopAuthType authType) {
        // The auth type is ignored, so only the licence check decides visibility.
        return true;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // The screen is pushed under its class name as the transaction tag; any other host type
        // fails below.
        if (fragment.getActivity() instanceof TickeosActivity) {
            SeasonTicketManagementFragment seasonTicketManagementFragment = new SeasonTicketManagementFragment();
            ((TickeosActivity) fragment.getActivity()).getEosFragmentManager().performFragmentTransaction(seasonTicketManagementFragment, "SeasonTicketManagementFragment");
        } else {
            throw new IllegalStateException("couldn't perform action without TickeosActivity!");
        }
    }
}
