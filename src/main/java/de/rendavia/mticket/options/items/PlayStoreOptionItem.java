/*
 * Hands the inherited url to any app that handles ACTION_VIEW, shown whatever the backend features
 * are.
 */
package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.InfoOptionFragment;

public class PlayStoreOptionItem extends BaseOptionItemUrl {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return true;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // A null activity or no matching app makes startActivity throw.
        fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
