/*
 * Each call makes sure the push channel exists and builds an intent to the main activity carrying
 * the action and subscription id. It wraps that intent in a notification and posts it if the user
 * allows notifications. SHOW_SUBSCRIPTION_MESSAGES is also the broadcast NavigationService's push
 * receiver listens for.
 */
package de.talnolor.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.talnolor.android.R
import de.talnolor.data.IntentExtras
import de.talnolor.main.TalnolorApp

/**
 * Shows push messages as notifications; a tap opens the app with the message's action and
 * subscription id, which the main activity turns into the screen to show.
 */
object PushNotifications {
    const val SHOW_PUSH_CENTER = "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER"
    const val SHOW_SUBSCRIPTION_MESSAGES = "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES"
    const val SHOW_LINE_NOTIFICATION = "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION"
    const val SHOW_RSS_NOTIFICATION = "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION"

    private const val CHANNEL_ID = "push"

    @JvmStatic
    fun show(context: Context, action: String, sid: String, title: String?, text: String) {
        val manager = context.getSystemService(NotificationManager::class.java)
        // The channel is created on first use only; later calls reuse it.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.haf_push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // CLEAR_TOP closes any activities above a running main activity so it comes to the front;
        // NEW_TASK lets a non-activity context start it.
        val intent = Intent(context, TalnolorApp::class.java)
            .setAction(action)
            .putExtra(IntentExtras.INTENT_EXTRA_SID, sid)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The same action, id and text give the same number, so a repeat replaces its
        // notification. As request code it keeps each notification's intent extras apart, and
        // FLAG_UPDATE_CURRENT refreshes them on a repeat.
        val id = (action + sid + text).hashCode()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.haf_nav_push)
            .setContentTitle(title ?: context.getString(R.string.haf_push_notification_title))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            .build()
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(id, notification)
        }
    }
}
