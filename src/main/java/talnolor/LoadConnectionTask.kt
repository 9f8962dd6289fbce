package talnolor

import android.content.Context
import de.talnolor.data.Connection

/**
 * Loads the connection of a reminder. Reminders keep no connection on this device, so the loading
 * ends as failed.
 */
class LoadConnectionTask(private val context: Context, private val reminder: ReminderItem) {
    interface Listener {
        fun onConnectionLoaded(connection: Connection, params: RequestParams?)

        fun onLoadFailed()
    }

    private var cancelled = false

    fun load(listener: Listener) {
        if (!cancelled) listener.onLoadFailed()
    }

    fun cancel(reason: Any? = null) {
        cancelled = true
    }
}
