package talnolor

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import de.talnolor.android.R
import de.talnolor.data.JourneySection
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.StringUtils

/**
 * Draws a connection widget: the trip search it was set up with, from now, as the timetable server
 * answers it (TripSearch): a row a connection with its departure, arrival and rides.
 */
class ConnectionWidgetUpdater(context: Context, widgetId: Int, requestParams: TripRequest) :
    WidgetUpdater<TripRequest>(context, widgetId, requestParams) {

    override val layoutId: Int
        get() = R.layout.haf_widget_station_table

    /** A trip search, as the app's start takes it (source 2). */
    override val contentType: Int
        get() = 2

    /** The widget keeps nothing of its searches. */
    override fun clearCache() {}

    override suspend fun updateContent(views: RemoteViews) {
        val now = Timestamp2(0)
        val request = TripRequest(requestParams).apply { applyRequestTime(now) }
        views.setTextViewText(R.id.widget_top_location, request.routeText(context))
        val result = HciConnectionDataSource(context).search(request)
        views.removeAllViews(R.id.widget_member_layout)
        val data = result.getOrNull()
        val count = data?.getConnectionCount() ?: 0
        views.setTextViewText(R.id.widget_default_text, when {
            data == null -> ErrorMessageFormatter.formatErrorForOutput(context, result.exceptionOrNull()!!)
            count == 0 -> context.getString(R.string.haf_no_result)
            else -> ""
        })
        fun hhmm(time: StopTime?) = time?.time?.let { "%02d:%02d".format(it.hours, it.minutes) }.orEmpty()
        for (i in 0 until minOf(count, itemCount)) {
            val connection = data!!.getConnection(i)
            val row = RemoteViews(context.packageName, R.layout.haf_widget_stationtable_entry_view)
            row.setViewVisibility(R.id.widget_line_haf_icon, View.GONE)
            row.setTextViewText(R.id.widget_name, hhmm(connection.getDeparture().departureTime))
            row.setTextViewText(R.id.widget_arrow, context.getString(R.string.haf_arrow_right))
            row.setTextViewText(R.id.widget_direction, " " + hhmm(connection.getArrival().arrivalTime) + "  " +
                connection.sections.filterIsInstance<JourneySection>().joinToString(" › ") { it.name })
            views.addView(R.id.widget_member_layout, row)
        }
        timeUpdated = true
        views.setTextViewText(R.id.widget_top_update, StringUtils.getNiceTime(context, now))
    }
}
