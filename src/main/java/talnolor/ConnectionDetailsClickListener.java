/*
 * Dialog button listener that, whichever button is pressed, launches the screen's intentLauncher
 * with Unit as input and a null second argument.
 */
package talnolor;

import android.content.DialogInterface;

import kotlin.Unit;

public final class ConnectionDetailsClickListener implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;

    public ConnectionDetailsClickListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.screen.intentLauncher.launch(Unit.INSTANCE, null);
    }
}
