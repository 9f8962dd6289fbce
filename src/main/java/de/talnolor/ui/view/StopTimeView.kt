package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import de.talnolor.android.R
import de.talnolor.data.Stop

/**
 * The departure (or arrival) time of a stop: the planned time, and the real-time one beside it
 * when it differs; "cancelled" for a cancelled call. Its content description reads the same.
 */
class StopTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setStop(stop: Stop, departure: Boolean) {
        val planned = (if (departure) stop.departureTime else stop.arrivalTime) ?: (if (departure) stop.arrivalTime else stop.departureTime)
        val realtime = if (departure) stop.departureTimeRt else stop.arrivalTimeRt
        val cancelled = if (departure) stop.departureCanceled else stop.arrivalCanceled
        val time = planned?.time?.let { "%02d:%02d".format(it.hours, it.minutes) } ?: ""
        val rt = realtime?.time?.takeIf { realtime != planned }?.let { "%02d:%02d".format(it.hours, it.minutes) }
        text = when {
            cancelled -> context.getString(R.string.haf_stop_time_cancelled, time)
            rt != null -> "$time $rt"
            else -> time
        }
        contentDescription = context.getString(if (departure) R.string.haf_descr_departure_time else R.string.haf_descr_arrival_time, text)
    }
}
