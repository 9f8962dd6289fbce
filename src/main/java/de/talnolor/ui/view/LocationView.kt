/*
 * Inflates a location row into this vertical layout and fills it from a LocationViewModel. The
 * name is always set as given, while description and distance go through
 * ViewUtils.setTextAndVisibility.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import talnolor.LocationViewModel

/** A location: its name, what it is and how far away. */
class LocationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val name: TextView
    private val description: TextView
    private val distance: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.haf_view_location, this, true)
        name = findViewById(R.id.location_name)
        description = findViewById(R.id.location_description)
        distance = findViewById(R.id.location_distance)
    }

    fun setViewModel(model: LocationViewModel) {
        name.text = model.name
        // Every call sets all three views, so reusing the view for another model leaves nothing of
        // the previous one behind.
        ViewUtils.setTextAndVisibility(description, model.description)
        ViewUtils.setTextAndVisibility(distance, model.distance)
    }
}
