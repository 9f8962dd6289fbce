/*
 * Observes ExternalLink values and, on each change, rebinds the given button to a new
 * ExternalLinkClickListener built from the connection details screen and the new link.
 */
package talnolor;

import android.widget.Button;

import de.talnolor.tariff.ExternalLink;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class ExternalLinkObserver implements Observer {
    public final ConnectionDetailsScreen screen;
    public final Button linkButton;

    public ExternalLinkObserver(ConnectionDetailsScreen screen, Button linkButton) {
        this.screen = screen;
        this.linkButton = linkButton;
    }

    @Override
    public final void onChanged(Object o) {
        ExternalLink it = (ExternalLink) o;
        int rdnsMonth = ConnectionDetailsScreen.zeroValue;
        ConnectionDetailsScreen screen = this.screen;
        // A new listener is created for every emitted link, and setOnClickListener replaces the
        // previous one, so the button always acts on the latest link.
        ExternalLinkClickListener lp = new ExternalLinkClickListener(screen, it);
        linkButton.setOnClickListener(lp);
    }
}
