/*
 * Watches connectivity-change broadcasts and acts only when the reported no-connectivity state
 * differs from the last one this receiver instance saw. On a switch to connected it logs,
 * schedules LogWorker with 0L and calls onInternetAvailable on the SecureTicketingAccessor. On a
 * switch to disconnected it only logs.
 */
package de.rendavia.mticket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.secureticketing.SecureTicketingAccessor;
import de.rendavia.mticket.services.log.LogWorker;

/**
 * Used to monitor internet connection changes.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "ConnectivityChangeReceiver";

    private static final String INTENT_ACTION_CON_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    private boolean mNoConnectivity;

    public ConnectivityChangeReceiver() {
        // Because this starts at false, a first broadcast reporting connectivity changes nothing,
        // while a first one reporting loss counts as a change.
        mNoConnectivity = false;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null && INTENT_ACTION_CON_CHANGE.equals(intent.getAction())) {

            final Bundle extras = intent.getExtras();
            // A broadcast without extras, or without the flag, counts as connected.
            boolean noConn = extras == null ? false : extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            if (noConn != mNoConnectivity) {
                if (!noConn) {
                    LogCat.v(TAG, "Connected to internet");
                    LogWorker.Companion.scheduleWork(context, 0L);
                    SecureTicketingAccessor.getInstance(context).onInternetAvailable(context);
                } else {
                    LogCat.v(TAG, "No internet connection");
                }

                // Updated after acting, so later broadcasts with the same state fail the check
                // above and are ignored.
                mNoConnectivity = noConn;
            }
        }
    }
}
