/*
 * Refreshes the navigation manager's current connection through HCI when a broadcast carries the
 * expected SID. onReceive filters on the SID extra. updateConnection then checks the connection
 * and the connection mode, builds a ConnectionRefresher with the navigation settings, passes it
 * the callback and launches the refresh on the application scope. A successful refresh posts a
 * reload runnable to the UI thread. Every failure, whether thrown early or reported to onError, is
 * only logged, and only in debug builds.
 */
package talnolor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import kotlinx.coroutines.launch

class NavigationPushReceiver(
    private val context: Context,
    @JvmField val pendingSearch: NavigationManager
) : BroadcastReceiver() {

    /**
     * Only intents whose SID extra equals this value trigger a refresh.
     */
    private val pushSid = "navigate_update_push"

    class ConnectionUpdateException : Exception()

    @Throws(ConnectionUpdateException::class)
    fun updateConnection() {
        val connection = pendingSearch.connection
        /**
         * A missing connection or an empty reconstruction key leaves nothing to refresh, so the
         * exception goes to the caller's catch.
         */
        if (connection == null || TextUtils.isEmpty(connection.reconstructionKey)) {
            throw ConnectionUpdateException()
        }

        val touchPointNavigator = pendingSearch.settings
        /**
         * Offline request mode would refresh through the offline kernel, which the app doesn't
         * have: there is nothing to refresh from. Every other mode uses HCI.
         */
        val isOffline = MainConfig.instance.getConnectionMode() == MainConfig.ConnectionMode.OFFLINE
        if (isOffline) {
            throw ConnectionUpdateException()
        }
        val refreshDataSource: ConnectionDataSource = HciConnectionDataSource(context)
        val connectionRefresher = ConnectionRefresher(refreshDataSource, touchPointNavigator)
        connectionRefresher.execute(ConnectionRefreshCallback())

        // Refresh runs in the background; the result arrives at the callback
        ApplicationScope.launch {
            connectionRefresher.refresh(connection, null, null)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (pushSid != intent.getStringExtra(de.talnolor.data.IntentExtras.INTENT_EXTRA_SID)) {
            if (AppUtils.isDebug()) {
                Log.e(
                    "NavigationPushReceiver",
                    "NavigationPushReceiver ignored intent with invalid sid: ${intent.getStringExtra(de.talnolor.data.IntentExtras.INTENT_EXTRA_SID)}"
                )
            }
        } else {
            try {
                // Only ConnectionUpdateException is caught here; it is logged in debug builds and
                // the intent is otherwise dropped.
                updateConnection()
            } catch (e: ConnectionUpdateException) {
                if (AppUtils.isDebug()) {
                    Log.e("NavigationPushReceiver", "NavigationPushReceiver cannot update connection")
                }
            }
        }
    }

    inner class ConnectionRefreshCallback : RequestCallback() {
        override fun onSuccess(connection: de.talnolor.data.Connection?, connectionData: HciConnectionData?) {
            // Hands this receiver and the refreshed connection to ReloadRunnable2 on the UI
            // thread.
            AppUtils.runOnUiThread(ReloadRunnable2(this@NavigationPushReceiver, connection))
        }

        override fun onError(error: ErrorMessage?) {
            if (AppUtils.isDebug()) {
                Log.e(
                    "NavigationPushReceiver",
                    "NavigationPushReceiver could not refresh connection. RequestError: ${error?.code}(${error?.text})"
                )
            }
        }
    }
}
