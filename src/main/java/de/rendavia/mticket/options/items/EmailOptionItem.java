/*
 * Needs no licence and, when pressed, starts an ACTION_SENDTO intent for its url from the options
 * fragment.
 */
package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.options.InfoOptionFragment;

/**
 * Writes an email to the mailto: address in its url.
 */
public class EmailOptionItem extends BaseOptionItemUrl {

    @Override
    public boolean isRequiredLicenceActive(Backend backend) {
        return true;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        // Uri.parse does not validate, so url must already hold a full mailto: address.
        fragment.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }
}
