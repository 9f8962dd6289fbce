/*
 * Fills a home-screen widget with a departure or arrival board for one station. updateContent sets
 * the request time and asks initStationTable for rows. It then either fills the table via
 * fillTable or shows the last error or a no-result text. initStationTable reuses the cached board
 * while no update is due and the cached rows can still fill the widget; otherwise it clears the
 * cache and fetches again. searchStationTable records any failure in lastError, which
 * updateContent reads afterwards.
 */
package talnolor

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import de.talnolor.android.R
import de.talnolor.data.JourneyStatus
import de.talnolor.tracking.Webbug
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.StringUtils
import de.talnolor.utils.WidgetUtils
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class StationTableWidgetUpdater(context: Context, widgetId: Int, requestParams: StboardProfile) :
    WidgetUpdater<StboardProfile>(context, widgetId, requestParams) {

    /**
     * Per-widget cache file, so each widget keeps a separate cached board; for example, widget id
     * 7 uses widget.stationtable.7.json. clearCache deletes it.
     */
    val cacheFileName: String = "widget.stationtable.$widgetId.json"

    override val layoutId: Int
        get() = R.layout.haf_widget_station_table

    override val contentType: Int
        get() = 1

    /**
     * Cleared at the start of each searchStationTable and set there on failure; updateContent
     * reads it to choose the error text.
     */
    var lastError: Throwable? = null

    /**
     * Maximale Anzahl an Zeilen, die bei der aktuellen Höhe des Widgets dargestellt werden können
     */
    val maxLines: Int =
        max(3, WidgetUtils.getAppWidgetHeightInPixel(context, widgetId) / context.resources.getDimensionPixelSize(R.dimen.haf_widget_stationtable_line_min_height) - 1)

    override fun clearCache() {
        context.deleteFile(cacheFileName)
    }

    override suspend fun updateContent(views: RemoteViews) {
        val currentDate = Timestamp2(0)
        // currentDate is passed through applyRequestTime before it serves as the reference time
        // for picking rows and for the update label.
        requestParams.applyRequestTime(currentDate)
        try {
            val stationTable: ListItems2? = initStationTable(currentDate, views)
            views.setTextViewText(R.id.widget_top_location, requestParams.location.name)
            // size() >= 0 holds for any non-null table, so an empty fetched board still reaches
            // fillTable and shows only blank rows.
            if (stationTable != null && stationTable.size() >= 0) {
                views.removeAllViews(R.id.widget_member_layout)
                fillTable(views, stationTable)
            } else {
                val error = lastError
                val text = if (error != null) {
                    ErrorMessageFormatter.formatErrorForOutput(context, error)
                } else {
                    context.getString(R.string.haf_no_result)
                }
                views.setTextViewText(R.id.widget_default_text, text)
            }
            // itemCount can only shrink here, capped by the items counted in this board.
            if (stationTable != null)
                itemCount = min(itemCount, WidgetUpdater.countItems(stationTable))
        } catch (t: Throwable) {
            Log.w("WIDGET LOG", "exc.")
            t.printStackTrace()
        }

    }

    suspend fun initStationTable(currentDate: Timestamp2, views: RemoteViews): ListItems2? {

        // The next update is due five minutes after the stored lastonline time, rounded down to a
        // whole minute. For example, 1,000,030,000 ms plus 300,000 gives 1,000,330,000, which
        // floors to 1,000,320,000. A missing preference reads as 0, so an update is then due at
        // once.
        val nextUpdateTime: Long =  ((context.getSharedPreferences("prefer", Context.MODE_PRIVATE)
                .getLong("lastonline", 0) + 300000) / 60000) * 60000

        val needsUpdate = System.currentTimeMillis() >= nextUpdateTime
        var stationTable: ListItems2? = null
        // -1 means the cache cannot be used; any other value lets the cached board be returned.
        var startIndex = -1

        if (!needsUpdate) {
            stationTable = searchStationTable(CacheMode.LOAD)
            if (stationTable != null) {
                if (stationTable.size() == 0) {
                    stationTable = null
                }
                if (stationTable != null) {
                    startIndex = StationTableHelper.findStartIndex(stationTable, currentDate)
                    // When findStartIndex gives 0, the first row is checked again. A later day
                    // keeps 0. The same day keeps 0 only if the scheduled departure is not before
                    // now. An earlier day leaves -1.
                    if (startIndex == 0) {
                        startIndex = -1
                        val currentDateDay = currentDate.getDay()
                        val currentDateTime = TimeValues.toInt(currentDate)
                        val resultTime =
                            TimeUtils.fromDate(stationTable.get(0).getStationInfo()!!)
                        val resultTimeDay = resultTime.getDay()

                        if (resultTimeDay > currentDateDay) {
                            startIndex = 0
                        } else if (resultTimeDay == currentDateDay) {
                            val departureTime = stationTable.get(0).getStatus().departureTime
                            startIndex = if (TimeValues.toInt(departureTime) >= currentDateTime) {
                                0
                            } else {
                                -1
                            }
                        }
                    }
                }
            }

            // The cache is reused only if at least maxLines rows remain from the start index; for
            // example, start 4 with maxLines 5 needs a size of 9 or more.
            if (startIndex != -1 && stationTable != null && startIndex + this.maxLines <= stationTable.size()) {
                return stationTable
            }
        }

        // Reached when an update is due or the cache cannot fill the widget; the cache file is
        // deleted before the fetch with CacheMode.STORE.
        clearCache()
        stationTable = searchStationTable(CacheMode.STORE)
        // Every non-null result is tracked, since the takeIf predicate always passes.
        stationTable?.takeIf { true }?.let {
            Webbug.trackEvent("stationboard-request")
        }

        // The update flag and label are set even when the fetch returned null.
        timeUpdated = true
        val updateTimeString = StringUtils.getNiceTime(context, currentDate)
        views.setTextViewText(R.id.widget_top_update, updateTimeString)
        return stationTable
    }

    /**
     * Unwraps the repository Result into a nullable board; a success holding null also gives null,
     * with lastError left cleared.
     */
    suspend fun searchStationTable(mode: CacheMode): ListItems2? {
        lastError = null
        val result = StationTableRepositoryFactory.create(context).search(requestParams, mode, cacheFileName)
        val resultError = result.exceptionOrNull()
        if (resultError == null) {
            return result.getOrNull()
        } else {
            lastError = resultError
            return null
        }
    }

    /**
     * Adds rows for entries not yet past, up to maxLines, then pads with blank rows until maxLines
     * rows have been counted.
     */
    fun fillTable(views: RemoteViews, stationTable: ListItems2) {

        var entriesAdded = 0
        // numEntries caps the rows shown while i keeps scanning, so skipped past rows do not
        // reduce how many are shown.
        val numEntries = min(stationTable.size(), maxLines)
        var i = -1

        val currentTime = Timestamp2(0)

        // Minutes since midnight, e.g. 14:35 gives 875.
        val currentTimeMinutes = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE)

        val runDay = currentTime.getDay()

        var delay: Int
        val departFlag = stationTable.getProfile().departFlag

        while (entriesAdded < numEntries && i < stationTable.size() - 1) {
            try {
                var item: StationBoardItem = stationTable.get(++i)

                val entryRt: Int
                val entrySt: Int

                // departFlag selects departure or arrival times for both the real-time and the
                // scheduled values.
                if (departFlag) {
                    entryRt = TimeValues.toInt(item.getStatus().departureTimeRt)
                    entrySt = TimeValues.toInt(item.getStatus().departureTime)
                } else {
                    entryRt = TimeValues.toInt(item.getStatus().arrivalTimeRt)
                    entrySt = TimeValues.toInt(item.getStatus().arrivalTime)
                }

                // The past-entry check always uses the scheduled departure time, even on an
                // arrival board.
                val entryDepartureTimeCurrent = TimeValues.toInt(item.getStatus().departureTime)
                val queryTime = TimeUtils.fromDate(item.getStationInfo()!!)

                val entryDay = Timestamp2(queryTime.getDay(), TimeValues.toMinutes(entryDepartureTimeCurrent)).getDay()
                // Turns the hours*100 + minutes value into minutes, e.g. 1405 gives 845.
                val entryHoursMinutes = (entryDepartureTimeCurrent / 100) * 60 + (entryDepartureTimeCurrent % 100)

                delay = ByteArrayTools.calculateDelay(StationTableHelper.toDelayValue(entryRt, entrySt))

                // A negative delay counts as 0. A row stays if it falls on a later day, or if its
                // scheduled minutes plus delay reach now. For example, 14:30 running 10 minutes
                // late, checked at 14:35, gives 880 >= 875.
                if (delay < 0) {
                    delay = 0
                }

                // nur Abfahrten anzeigen, die noch nicht in der Vergangenheit liegen
                if (entryDay >= runDay && (entryHoursMinutes + delay >= currentTimeMinutes || entryDay != runDay)) {
                    entriesAdded++

                    val viewTimetableEntry =
                        RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
                    val productResourceProvider = ProductResourceProvider(context, item.getJourney())

                    viewTimetableEntry.setImageViewResource(
                        R.id.widget_line_haf_icon,
                        productResourceProvider.drawableResourceId
                    )

                    var name = item.getJourney().product.line
                    viewTimetableEntry.setTextViewText(R.id.widget_name, name)

                    // The direction column shows the destination on departure boards and the
                    // origin on arrival boards.
                    name = if (departFlag) item.getJourney().destination else item.getJourney().origin

                    val symbol = context.getString(if (departFlag) R.string.haf_arrow_right else R.string.haf_arrow_left)
                    viewTimetableEntry.setTextViewText(R.id.widget_arrow, symbol)
                    viewTimetableEntry.setTextViewText(R.id.widget_direction, " $name")

                    // The delay is recomputed without clamping for display; a negative real-time
                    // value leaves the delay field empty.
                    val delayText: String?

                    delay = if (entryRt >= 0) {
                        ByteArrayTools.calculateDelay(StationTableHelper.toDelayValue(entryRt, entrySt))
                    } else {
                        Int.MIN_VALUE
                    }

                    if (delay != Int.MIN_VALUE) {
                        // Zero and positive delays get a plus sign, e.g. 0 shows +0 and -2 shows
                        // -2.
                        delayText = if (delay >= 0) "+$delay" else Integer.toString(delay)
                        viewTimetableEntry.setTextViewText(
                            R.id.widget_delay,
                            delayText
                        )

                        val delayColor = RealtimeFormatter(context).getDelayColor(
                            if (departFlag) item.getStatus().departureCanceled else item.getStatus().arrivalCanceled,
                            delay,
                            "stationtable"
                        )
                        viewTimetableEntry.setTextColor(R.id.widget_delay, delayColor.color)
                    } else {
                        viewTimetableEntry.setTextViewText(R.id.widget_delay, "")
                    }
                    var updateText = context.getString(if (stationTable.getProfile().departFlag) R.string.haf_departure_short else R.string.haf_arrival_short)
                    // Shows the scheduled time with hours wrapped to 0 through 23, so 2515 renders
                    // as 01:15 after the short label.
                    updateText = String.format(Locale.getDefault(), "%s %02d:%02d", updateText, (entrySt / 100) % 24, entrySt % 100)
                    viewTimetableEntry.setTextViewText(R.id.widget_update, updateText)

                    // Cancelled journeys show the cancel icon and a struck-through time in the
                    // delay color; other rows hide the icon with INVISIBLE, which keeps its space.
                    if (item.getJourney().problemState === JourneyStatus.CANCEL) {
                        viewTimetableEntry.setImageViewResource(
                            R.id.widget_rt_icon,
                            R.drawable.haf_ic_rt_cancel
                        )
                        viewTimetableEntry.setViewVisibility(R.id.widget_rt_icon, View.VISIBLE)

                        viewTimetableEntry.setTextColor(R.id.widget_update, ContextCompat.getColor(context, R.color.haf_rt_delay))
                        viewTimetableEntry.setInt(
                            R.id.widget_update,
                            "setPaintFlags",
                            Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        )
                    } else {
                        viewTimetableEntry.setViewVisibility(R.id.widget_rt_icon, View.INVISIBLE)
                    }

                    views.addView(R.id.widget_member_layout, viewTimetableEntry)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        // Leere Einträge einfügen, wenn zuwenig Abfahrten darzustellen sind
        while (entriesAdded < this.maxLines) {
            entriesAdded++
            val viewTimetableEntry =
                RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)

            // Blank rows remove the line icon from the layout and clear the name, delay, time and
            // direction texts.
            viewTimetableEntry.setViewVisibility(R.id.widget_line_haf_icon, View.GONE)
            viewTimetableEntry.setTextViewText(R.id.widget_name, "")
            viewTimetableEntry.setTextViewText(R.id.widget_delay, "")
            viewTimetableEntry.setTextViewText(R.id.widget_update, "")
            viewTimetableEntry.setTextViewText(R.id.widget_direction, "")

            views.addView(R.id.widget_member_layout, viewTimetableEntry)
        }
    }
}
