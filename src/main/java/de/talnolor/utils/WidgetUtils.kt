package de.talnolor.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.core.app.NotificationCompat
import de.talnolor.android.R

/** Helpers of the home screen widgets. */
object WidgetUtils {
    private const val CHANNEL_ID = "widget"
    private const val NOTIFICATION_ID = 4711

    /** A full refresh asked for in the foreground runs as a foreground service. */
    @JvmStatic
    fun isForegroundServiceNecessary(context: Context, foreground: Boolean, fullRefresh: Boolean): Boolean = foreground && fullRefresh

    /** Runs [service] in the foreground with a notification; false when the system refuses. */
    @JvmStatic
    fun startForeground(service: Service): Boolean = try {
        val manager = service.getSystemService(NotificationManager::class.java)
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, service.getString(R.string.haf_widget_refresh_channel), NotificationManager.IMPORTANCE_LOW))
        }
        val notification: Notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.haf_nav_stationtable)
            .setContentTitle(service.getString(R.string.haf_widget_refresh_running))
            .build()
        service.startForeground(NOTIFICATION_ID, notification)
        true
    } catch (e: RuntimeException) {
        false
    }

    @JvmStatic
    fun getAppWidgetWidthInPixel(context: Context, appWidgetId: Int): Int =
        sizeInPixel(context, appWidgetId, AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)

    @JvmStatic
    fun getAppWidgetHeightInPixel(context: Context, appWidgetId: Int): Int =
        sizeInPixel(context, appWidgetId, AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

    /** The widget's size the launcher gave (dp) in pixels, 0 while unknown. */
    private fun sizeInPixel(context: Context, appWidgetId: Int, option: String): Int =
        AppUtils.dpToPx(context, AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId).getInt(option, 0).toFloat())
}
