package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.NavigationElement
import de.talnolor.utils.ViewUtils
import talnolor.ListFilter
import talnolor.Location
import talnolor.MessageRepository
import talnolor.ViewListAdapter

/**
 * A step of a way's guidance in a list: its instruction and length, its notes below ([detailsView])
 * and a divider under it when asked for.
 */
class IVNavigationLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.haf_view_navigation_line, this, true)
    }

    val detailsView: CustomListView = findViewById(R.id.list_navigation_line_details)

    fun setShowBottomDivider(show: Boolean) {
        ViewUtils.setVisible(findViewById<View>(R.id.divider_navigation_line), show)
    }

    /** Shows [element]; its notes as the message setup [messageKey] shows them, for [location]. */
    fun setNavigationElement(element: NavigationElement, messageKey: String, location: Location?) {
        findViewById<TextView>(R.id.text_navigation_line).text = element.text
        ViewUtils.setTextAndVisibility(findViewById(R.id.text_navigation_line_distance),
            element.distance.takeIf { it >= 0 }?.let { context.getString(R.string.haf_distance_meters, it) })
        val lookup = MessageRepository.getInstance(context).getMessage(messageKey)
        detailsView.setAdapter(ViewListAdapter(context, null, location, lookup, ListFilter(lookup), element, false))
    }
}
