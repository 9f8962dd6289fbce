/*
 * Option entry that opens its inherited url, after UriHelper formats it, in whichever app handles
 * ACTION_VIEW. It is offered for every backend.
 */
package de.rendavia.mticket.options.items;

import android.content.Intent;
import android.net.Uri;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.common.UriHelper;
import de.rendavia.mticket.options.InfoOptionFragment;

public class BrowserOptionItem extends BaseOptionItemUrl {

    @Override
    public boolean isRequiredLicenceActive(Backend backendTmp) {
        return true;
    }

    @Override
    public void onAction(InfoOptionFragment fragment) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UriHelper.formatUrl(url))));
    }
}
