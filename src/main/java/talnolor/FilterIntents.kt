package talnolor

import android.content.Context
import android.content.Intent
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver

/** The intents a nearby departures widget's filter buttons send to its receiver. */
object FilterIntents {
    const val ACTION_FILTER = "widget.nearbydepartures.filter"
    const val EXTRA_FILTER = "widget.nearbydepartures.filter"

    /** Sets the products [filter] (as their bits) for the widget [appWidgetId]. */
    @JvmStatic
    fun createFilterIntent(context: Context, appWidgetId: Int, filter: ProductFlags): Intent =
        Intent(context, NearbyDeparturesWidgetReceiver::class.java)
            .setAction(ACTION_FILTER)
            .putExtra("widget.nearbystations.id", appWidgetId)
            .putExtra(EXTRA_FILTER, filter.bits)
}
