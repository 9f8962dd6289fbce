package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Journey
import talnolor.ViewListAdapter

/** The head of a journey's details: its name and where it goes, its messages (the product names no operator to show). */
class JourneyDirectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val name = TextView(context).also { it.id = R.id.text_journey_name; addView(it) }
    private val direction = TextView(context).also { it.id = R.id.text_journey_direction; addView(it) }
    private val messages = CustomListView(context, null).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun setJourney(journey: Journey?, showOperator: Boolean) {
        name.text = journey?.name
        direction.text = journey?.destination?.let { context.getString(R.string.haf_journey_direction, it) }
    }

    fun setMessageAdapter(adapter: ViewListAdapter?) {
        messages.setAdapter(adapter)
    }
}
