package talnolor;

import android.content.DialogInterface;

public final class ConnectionDetailsDialogClick implements DialogInterface.OnClickListener {
    public final ConnectionDetailsScreen screen;
    public final de.talnolor.data.Connection connection;
    public final TripRequest request;

    public ConnectionDetailsDialogClick(ConnectionDetailsScreen screen, TripRequest request, de.talnolor.data.Connection connection) {
        this.screen = screen;
        this.request = request;
        this.connection = connection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int zeroValue = ConnectionDetailsScreen.zeroValue;
        ConnectionDetailsScreen screen = this.screen;
        // Throws before dismissing if screen is null.
        screen.getClass();
        // Dismisses this dialog first, then opens the interval subscription dialog for the stored
        // connection and request. Which button was pressed is ignored.
        dialog.dismiss();
        screen.showIntervalSubscriptionDialog(connection, request);
    }
}
