/*
 * Fills one row of a stop line from a Stop and flags the caller works out: name, arrival and
 * departure times, platform, note, product icon, two message lists and a spoken summary. Every
 * setStop call sets each of these, so a reused row keeps nothing of its previous stop.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Stop
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.ViewUtils
import talnolor.ListAdapterBase
import talnolor.PerlViewModel

/**
 * A stop on a stop line: its arrival and departure times, its perl on the line, its name,
 * platform and notes; the product's icon at the line's first stop.
 */
class StopLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val perlView: PerlView by lazy { findViewById(R.id.perl_stop_line) }

    /**
     * [hasArrival], [hasDeparture]: which times show; [isStopover]: a stop between the ends;
     * [note]: a text under the stop, none when null.
     */
    fun setStop(
        stop: Stop, productImage: ProductResourceProvider, hasArrival: Boolean, hasDeparture: Boolean, isStopover: Boolean,
        note: CharSequence?, infoAdapter: ListAdapterBase, clickListener: CustomListView.OnItemClickListener,
        stopInfoAdapter: ListAdapterBase, perlState: PerlViewModel,
    ) {
        findViewById<TextView>(R.id.text_stop_name).text = stop.location.name
        val arrival = findViewById<StopTimeView>(R.id.text_stop_arrival)
        val departure = findViewById<StopTimeView>(R.id.text_stop_departure)
        if (hasArrival) arrival.setStop(stop, false)
        if (hasDeparture) departure.setStop(stop, true)
        // A missing time is hidden with View.INVISIBLE rather than removed, so its slot keeps its
        // width and times line up across rows.
        ViewUtils.setVisible(arrival, hasArrival, View.INVISIBLE)
        ViewUtils.setVisible(departure, hasDeparture, View.INVISIBLE)
        // The departure platform is used when a departure is shown. A last stop, with hasDeparture
        // false, shows its arrival platform.
        val platform = (if (hasDeparture) stop.departurePlatform else stop.arrivalPlatform)?.name
        ViewUtils.setTextAndVisibility(findViewById(R.id.text_stop_platform), platform?.let { context.getString(R.string.haf_platform, it) })
        ViewUtils.setTextAndVisibility(findViewById(R.id.text_stop_note), note)
        // Only a row with neither an arrival nor the stopover flag, the line's first stop, gets
        // the product icon; all others get null.
        ViewUtils.setImageDrawable(findViewById<ImageView>(R.id.image_stop_product), if (!hasArrival && !isStopover) productImage.drawable else null)
        findViewById<CustomListView>(R.id.list_stop_messages).apply {
            setAdapter(infoAdapter)
            setOnItemClickListener(clickListener)
        }
        findViewById<CustomListView>(R.id.list_stop_infos).setAdapter(stopInfoAdapter)
        // Joins the name, the content descriptions of the shown times and the bare platform name
        // with commas, dropping nulls. For example, a first stop reads: name, departure
        // description, platform.
        contentDescription = listOfNotNull(stop.location.name, arrival.takeIf { hasArrival }?.contentDescription,
            departure.takeIf { hasDeparture }?.contentDescription, platform).joinToString(", ")
    }
}
