/*
 * Shows the request's start and target names in one formatted string, with an empty name for a
 * missing location; the connection count goes only to the content description.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.android.R
import talnolor.OverviewHeaderData

/** The summary over the connections: from where to where, and how many connections. */
class ConnectionOverviewHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setData(data: OverviewHeaderData) {
        text = context.getString(R.string.haf_overview_header, data.request.startLocation?.name.orEmpty(), data.request.targetLocation?.name.orEmpty())
        // The count is both the plural selector and the argument, so 3 connections pick the form
        // for 3 and insert 3.
        contentDescription = resources.getQuantityString(R.plurals.haf_overview_connection_count, data.connectionCount, data.connectionCount)
    }
}
