/*
 * Turns the launcher's broadcasts for the nearby departures widget into refresh requests for
 * NearbyDeparturesWidgetService, after storing whatever the tap changed. Paging and filter taps
 * first write the new station index or product filter into WidgetStorage, under keys that end in
 * the widget id, and then ask for a board-only refresh. The manual refresh passes its own mode
 * along. Removing a widget clears those keys and its cache file. Every refresh goes through
 * refresh, which leaves the actual start to the service's throttled entry point.
 */
package de.talnolor.widget.services

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import de.talnolor.main.TalnolorApp
import de.talnolor.widget.utils.RefreshMode
import talnolor.FilterIntents
import talnolor.WidgetStorage

/**
 * The nearby departures widget as the launcher knows it: placing or updating it refreshes it from
 * the position on; its buttons page through the stations, refresh, filter the products and open
 * the departure board of the station shown.
 */
class NearbyDeparturesWidgetReceiver : AppWidgetProvider() {

    /**
     * No mode is passed here, so the intent sent to the service carries no mode extra at all.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        refresh(context, appWidgetIds, null)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetId = intent.getIntExtra(EXTRA_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val storage = WidgetStorage(context)
        when (intent.action) {
            "widget.nearbydepartures.refresh.manual" -> refresh(context, intArrayOf(appWidgetId), intent.getStringExtra(EXTRA_MODE))
            "widget.nearbydepartures.scrollprevious", "widget.nearbydepartures.scrollnext" -> {
                // The index is stored as text, keyed by widget id: next index 3 for widget 7
                // becomes "3" under widget.nearbydepartures.currentpos.7. The refresh that follows
                // is board-only, so the station list itself is not fetched again.
                storage.preferences.putString("widget.nearbydepartures.currentpos.$appWidgetId", "${intent.getIntExtra("widget.nearbystations.nextidx", 0)}")
                refresh(context, intArrayOf(appWidgetId), RefreshMode.ONLINE_REFRESH_STATIONTABLE.toString())
            }
            FilterIntents.ACTION_FILTER -> {
                // The filter is stored as the text of the intent's int, or "0" when the intent has
                // none. The key has no dot before the id, so for widget 7 it is
                // widget.nearbydepartures.filter7.
                storage.preferences.putString("widget.nearbydepartures.filter$appWidgetId", "${intent.getIntExtra(FilterIntents.EXTRA_FILTER, 0)}")
                refresh(context, intArrayOf(appWidgetId), RefreshMode.ONLINE_REFRESH_STATIONTABLE.toString())
            }
            "widget.nearbydepartures.open.stationtable" -> {
                // the board the widget shows, in the app
                val request = storage.preferences.getString("widget.nearbydepartures.stationtable.rp.$appWidgetId") ?: return
                // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start one from it. CLEAR_TOP drops any activities that sit above an already
                // running TalnolorApp.
                context.startActivity(Intent(context, TalnolorApp::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("de.talnolor.android.source", 1)
                    .putExtra("de.talnolor.android.requestdata", request)
                    .putExtra("de.talnolor.android.search", true))
            }
            else -> super.onReceive(context, intent)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        val preferences = WidgetStorage(context).preferences
        for (id in appWidgetIds) {
            // Each short key gets the widget.nearbydepartures. prefix. These are the same
            // per-widget keys that onReceive writes, including filter$id, which has no dot.
            for (key in listOf("currentpos.$id", "filter$id", "stationtable.rp.$id", "timestamp.$id")) preferences.remove("widget.nearbydepartures.$key")
            context.deleteFile(WidgetStorage.cacheFilename(id))
        }
    }

    private fun refresh(context: Context, appWidgetIds: IntArray, mode: String?) {
        // The ids travel as an IntArray, even when there is only one.
        val intent = Intent(context, NearbyDeparturesWidgetService::class.java).putExtra(EXTRA_ID, appWidgetIds)
        if (mode != null) intent.putExtra(EXTRA_MODE, mode)
        NearbyDeparturesWidgetService.startRefreshThrottled(context, intent)
    }

    companion object {
        private const val EXTRA_ID = "widget.nearbystations.id"
        private const val EXTRA_MODE = "widget.nearbydepartures.refreshmode"
    }
}
