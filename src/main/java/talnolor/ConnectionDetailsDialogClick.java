package talnolor;

import android.content.DialogInterface;

public final class ConnectionDetailsDialogClick implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;
    public final de.talnolor.data.Connection connectionSection;
    public final TripRequest connection;

    public ConnectionDetailsDialogClick(ConnectionDetailsScreen screen, TripRequest connection, de.talnolor.data.Connection connectionSection) {
        this.screen = screen;
        this.connection = connection;
        this.connectionSection = connectionSection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int zeroValue = ConnectionDetailsScreen.zeroValue;
        ConnectionDetailsScreen screen = this.screen;
        // Throws before dismissing if screen is null.
        screen.getClass();
        // Dismisses this dialog first, then opens the interval subscription dialog for the stored
        // section and connection. Which button was pressed is ignored.
        dialog.dismiss();
        screen.showIntervalSubscriptionDialog(connectionSection, connection);
    }
}
