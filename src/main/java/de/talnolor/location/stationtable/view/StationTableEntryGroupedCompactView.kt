package de.talnolor.location.stationtable.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.GeneralStationTableUtils
import talnolor.StationBoardItem
import talnolor.Timestamp2

/** A line and direction of a board in one row, with the times of its next departures. */
class StationTableEntryGroupedCompactView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** Shows [entries] from [nextIndex] on (the next one not yet gone at [now]). */
    fun setEntries(entries: List<StationBoardItem>, departure: Boolean, compact: Boolean, nextIndex: Int, now: Timestamp2, grouped: Boolean) {
        val journey = entries[0].getJourney()
        findViewById<TextView>(R.id.stationtable_entry_line).text = journey.name
        findViewById<TextView>(R.id.stationtable_entry_direction).text = journey.destination
        findViewById<TextView>(R.id.stationtable_entry_times).text = entries.drop(maxOf(nextIndex, 0)).take(if (compact) 2 else 4).joinToString(" ") {
            GeneralStationTableUtils.getActualTime(it, departure).let { hhmm -> "%02d:%02d".format(hhmm / 100 % 24, hhmm % 100) }
        }
    }
}
