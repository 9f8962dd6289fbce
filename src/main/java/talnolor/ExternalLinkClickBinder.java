/*
 * Observer that, on each new ExternalLink, replaces the button's click listener with one bound to
 * the screen and that link. A click therefore always acts on the most recently observed link.
 */
package talnolor;

import androidx.lifecycle.Observer;

import android.widget.Button;

import de.talnolor.tariff.ExternalLink;

public final class ExternalLinkClickBinder implements Observer {
    public final ConnectionDetailsScreen screen;
    public final Button button;

    public ExternalLinkClickBinder(ConnectionDetailsScreen connectionDetailsScreen, Button button) {
        this.screen = connectionDetailsScreen;
        this.button = button;
    }

    public final void onChanged(Object externalLink) {
        ExternalLink link = (ExternalLink) externalLink;
        int i = ConnectionDetailsScreen.zeroValue;
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        // Throws NullPointerException here if the screen is null, before any listener is built.
        connectionDetailsScreen.getClass();
        ExternalLinkClickListener listener = new ExternalLinkClickListener(connectionDetailsScreen, link);
        this.button.setOnClickListener(listener);
    }
}
