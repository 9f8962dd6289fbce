/*
 * Feeds a widget's list. The factory reads the widget's stored board request and loads the board
 * blocking, using the widget's cache file. It then groups the entries by line and destination, in
 * first-seen order. Each group becomes one row with up to MAX_TIMES times, real-time ones
 * preferred over planned ones. All state is groups: onDataSetChanged replaces it, and the other
 * methods read it.
 */
package de.talnolor.widget.services

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import de.talnolor.android.R
import talnolor.BlockingUtils
import talnolor.CacheMode
import talnolor.RequestParams
import talnolor.StationBoardItem
import talnolor.StationTableLoader
import talnolor.StboardProfile
import talnolor.WidgetStorage

/**
 * The departure list of a nearby departures widget: the board it stored last, one row per line and
 * direction with the next times.
 */
class GroupedDepartureListService : RemoteViewsService() {
    /**
     * Without the extra, the id is INVALID_APPWIDGET_ID, which then keys the preference and cache
     * lookups.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        DepartureGroups(applicationContext, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID))

    /** A line and direction with its departures, in the board's order. */
    private class Group(val line: String, val direction: String, val departures: MutableList<StationBoardItem>)

    private class DepartureGroups(private val context: Context, private val appWidgetId: Int) : RemoteViewsFactory {
        private var groups: List<Group> = emptyList()

        override fun onCreate() {}

        override fun onDataSetChanged() {
            val storage = WidgetStorage(context)
            val request = storage.preferences.getString("widget.nearbydepartures.stationtable.rp.$appWidgetId")
            // Whatever parse does not return as a StboardProfile empties the list, so no stale
            // rows remain.
            val profile = RequestParams.parse(request) as? StboardProfile ?: run { groups = emptyList(); return }
            // A failed load counts as no board, and the loop below then builds an empty list.
            val board = runCatching {
                BlockingUtils.runBlocking { StationTableLoader(context, profile, CacheMode.LOAD, WidgetStorage.cacheFilename(appWidgetId)).load() }
            }.getOrNull()
            // Keeps groups in order of their first departure. For example, S1 A, U2 B, S1 A gives
            // S1 A with two departures, then U2 B.
            val byLine = LinkedHashMap<Pair<String, String>, Group>()
            for (i in 0 until (board?.size() ?: 0)) {
                // The loop runs only with a non-null board, since its size bounds it.
                val item = board!!.get(i)
                val journey = item.getJourney()
                // Without a line the journey name is used, and without a destination an empty one,
                // so such entries group by name.
                val key = (journey.product.line ?: journey.name) to (journey.destination ?: "")
                byLine.getOrPut(key) { Group(key.first, key.second, ArrayList()) }.departures += item
            }
            groups = byLine.values.toList()
        }

        override fun onDestroy() {}

        override fun getCount(): Int = groups.size

        override fun getViewAt(position: Int): RemoteViews {
            val group = groups[position]
            val row = RemoteViews(context.packageName, R.layout.haf_widget_nearbydepartures_entry)
            row.setTextViewText(R.id.widget_departure_line, group.line)
            row.setTextViewText(R.id.widget_departure_direction, group.direction)
            // Looks only at the first MAX_TIMES departures and drops one without any time, so a
            // row may show fewer. A time of 9 h 5 min shows as 09:05.
            val times = group.departures.take(MAX_TIMES).mapNotNull { item ->
                (item.getStatus().departureTimeRt ?: item.getStatus().departureTime)?.time?.let { "%02d:%02d".format(it.hours, it.minutes) }
            }
            row.setTextViewText(R.id.widget_departure_times, times.joinToString("  "))
            // a tap opens the board in the app (the list's template intent)
            row.setOnClickFillInIntent(R.id.widget_departure_row, Intent())
            return row
        }

        // Null lets the host show its default loading view.
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        override fun getItemId(position: Int): Long = position.toLong()

        // Ids are positions, not stable, since each refresh can shift the groups.
        override fun hasStableIds(): Boolean = false
    }

    companion object {
        private const val MAX_TIMES = 3
    }
}
