/*
 * Rebuilds one button for each quick access history entry whenever setListener runs. Each button
 * is labelled with the entry's title, or else its location's name, and a tap first tracks the tag,
 * then hands the candidate to the listener.
 */
package de.talnolor.ui.takemethere.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import de.talnolor.data.history.History
import de.talnolor.ui.history.listener.HistoryListener
import talnolor.TripPlannerTracker

/** The places of quick access ("take me there") as buttons: a tap plans a trip there. */
class TakeMeThereView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setListener(listener: HistoryListener, tracker: TripPlannerTracker, trackingTag: String) {
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        removeAllViews()
        for (item in History.getQuickAccessLocationHistory().items) {
            val candidate = item.data
            addView(Button(context).apply {
                text = candidate.title ?: candidate.location.name
                setOnClickListener { view ->
                    tracker.trackTakeMeThere(trackingTag)
                    listener.onSmartLocationClick(view, candidate)
                }
            })
        }
    }
}
