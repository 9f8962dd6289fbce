/*
 * Binds a details screen and an external link at construction; each click passes that link to
 * screen.openExternalTariff and ignores the clicked view.
 */
package talnolor;

import android.view.View;

import de.talnolor.tariff.ExternalLink;

public final class ExternalLinkClickListener implements View.OnClickListener {

    public final ConnectionDetailsScreen screen;
    public final ExternalLink link;

    public ExternalLinkClickListener(final ConnectionDetailsScreen screen, final ExternalLink link) {
        this.screen = screen;
        this.link = link;
    }

    @Override
    public final void onClick(final View view) {
        this.screen.openExternalTariff(this.link);
    }
}
