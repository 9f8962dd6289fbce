package talnolor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import de.talnolor.android.R
import de.talnolor.main.TalnolorApp

/**
 * Draws a configured widget of [requestParams] (a board: [contentType] 1, a trip search: 2): its
 * layout, the request's place at the top, its content ([updateContent]); a tap opens the request in
 * the app.
 */
abstract class WidgetUpdater<T : RequestParams>(val context: Context, val widgetId: Int, val requestParams: T) {
    abstract val layoutId: Int

    abstract val contentType: Int

    /** How many entries the widget shows at most; the content may lower it. */
    var itemCount: Int = Int.MAX_VALUE

    /** Whether the last update asked the server (not only the cache). */
    var timeUpdated: Boolean = false

    /** Drops what the widget keeps of its last search. */
    abstract fun clearCache()

    abstract suspend fun updateContent(views: RemoteViews)

    suspend fun update() {
        val views = RemoteViews(context.packageName, layoutId)
        val open = Intent(context, TalnolorApp::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("de.talnolor.android.source", contentType)
            .putExtra("de.talnolor.android.requestdata", requestParams.toParamString(0))
            .putExtra("de.talnolor.android.search", true)
        views.setOnClickPendingIntent(R.id.widget_top_location, PendingIntent.getActivity(context, widgetId, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        updateContent(views)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }

    companion object {
        /** The entries of a board. */
        @JvmStatic
        fun countItems(items: ListItems2): Int = items.size()
    }
}
