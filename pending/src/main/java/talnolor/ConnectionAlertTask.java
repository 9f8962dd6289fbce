/*
 * Handles the alert action on a connection details screen, and exactly one of three branches runs
 * per call. When subscriptions are disabled it shows a dialog. When the screen's connection exists
 * and has not expired it asks for notification permission. Otherwise it shows a toast about
 * expiry.
 */
package talnolor;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;
import de.talnolor.utils.UiUtils;

public final class ConnectionAlertTask implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ConnectionAlertTask(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ConnectionDetailsScreen connectionDetailsScreen = this.screen;
        // The disabled check comes first, so the dialog is shown and the method returns before the
        // connection is even read.
        if (connectionDetailsScreen.subscriptionDisabled) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(connectionDetailsScreen.requireContext());
            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            builder.setMessage(R.string.haf_connection_subscription_disabled);
            builder.setPositiveButton(R.string.haf_ok, new OkButtonListener());
            builder.show();
            return;
        }
        Connection connection = connectionDetailsScreen.getConnection();
        // A null connection falls through to the expiry toast, the same as an expired one.
        if (connection != null && !ConnectionDetailsScreen.isExpired(connection)) {
            TalnolorSubscriptionRequest.requestNotificationPermission(connectionDetailsScreen.requireContext(), connectionDetailsScreen, connectionDetailsScreen.calendarLauncher);
            return;
        }
        UiUtils.showToast(connectionDetailsScreen.getContext(), R.string.haf_navigation_reminder_expiration_message);
    }
}
