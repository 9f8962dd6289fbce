/*
 * Builds a number-picker dialog for minutes and reports the chosen number only when OK is pressed.
 * DurationChangeListener is one such receiver and writes the minutes as the stay at one via of the
 * trip request.
 */
package talnolor

import android.app.Dialog
import android.content.Context
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog

/** A dialog to pick a duration in minutes, from 0 to [maxValue]. */
class DurationPickerBuilder {
    var title: String? = null
    var value: Int = 0
    var maxValue: Int = 60
    var listener: ((Int) -> Unit)? = null

    fun build(context: Context): Dialog {
        val picker = NumberPicker(context).apply {
            minValue = 0
            maxValue = this@DurationPickerBuilder.maxValue
            // A preset outside the range is clamped, e.g. value 90 with maxValue 60 starts at 60,
            // and -5 starts at 0.
            value = this@DurationPickerBuilder.value.coerceIn(0, this@DurationPickerBuilder.maxValue)
        }
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.invoke(picker.value) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

/** Sets the stay at a via of the options' request. */
class DurationChangeListener(
    private val requestParams: RequestParams,
    private val index: Int,
    private val fragment: ConnectionOptionsFragment,
) : (Int) -> Unit {
    override fun invoke(minutes: Int) {
        // Changes the request only if it is a TripRequest with via durations; index must name an
        // existing via.
        fragment.requestParamsHolder.modify { (this as? TripRequest)?.viaDurations?.set(index, minutes) }
    }
}
