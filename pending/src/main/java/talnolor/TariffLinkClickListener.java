/*
 * Click handler that passes a tariff entry's external link to a link callback, tagged with the
 * fixed source string "tariff-selected".
 */
package talnolor;

import android.view.View;

import de.talnolor.tariff.ExternalLink;
import de.talnolor.tariff.SimpleTariffEntryView;
import de.talnolor.tariff.TariffEntryView;

public final class TariffLinkClickListener implements View.OnClickListener {
    public final TariffEntryView.OnLinkClickListener callback;
    public final ExternalLink link;

    public TariffLinkClickListener(TariffEntryView.OnLinkClickListener callback, ExternalLink externalLink) {
        this.callback = callback;
        this.link = externalLink;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SimpleTariffEntryView.$stable;
        // The same link object, fixed at construction, is delivered on every click.
        this.callback.onLinkClick(this.link, "tariff-selected");
    }
}
