/*
 * Opens the system's notification settings page for this app.
 */
package talnolor

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** The system's notification settings of this app. */
object NotificationSettings {
    fun open(context: Context) {
        // NEW_TASK lets a non-activity context start it.
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
