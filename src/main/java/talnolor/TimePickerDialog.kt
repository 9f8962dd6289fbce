package talnolor

import android.content.Context
import android.text.format.DateFormat
import de.talnolor.data.PushAbo
import java.util.Calendar
import kotlin.jvm.functions.Function2

/**
 * Picks a time of day for a push subscription: starts at [time] and hands the picked time, on the
 * same day, to [onTimePicked], then calls [onDone].
 */
class TimePickerDialog(
    context: Context,
    val pushAbo: PushAbo?,
    time: Timestamp2,
    onTimePicked: Function2<TimePickerDialog, Timestamp2, Unit>,
    onDone: () -> Unit,
) {
    val dialog = android.app.TimePickerDialog(context, { _, hour, minute ->
        onTimePicked.invoke(this, Timestamp2(time).apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        })
        onDone()
    }, time[Calendar.HOUR_OF_DAY], time[Calendar.MINUTE], DateFormat.is24HourFormat(context))

    fun show() = dialog.show()
}
