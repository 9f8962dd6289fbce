package talnolor

import androidx.lifecycle.ViewModel
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.Subscription

/** The subscription an edit screen changes, a copy until it is saved. */
class PushEditViewModel : ViewModel() {
    var subscription: Subscription? = null
    var isNew = false

    /**
     * On how many of its days a journey runs on each weekday from Monday, within its timetable;
     * null for other subscriptions.
     */
    fun weekdayIds(): IntArray? {
        val days = (subscription as? JourneyPushAbo)?.operationDays ?: return null
        val begin = days.begin?.toLocalDate() ?: return null
        val counts = IntArray(7)
        days.days?.forEachIndexed { i, runs -> if (runs) counts[begin.plusDays(i.toLong()).dayOfWeek.ordinal]++ }
        return counts
    }

    /** The monitor flags the subscription's kind offers, and their labels. */
    fun flagsResId(): Int = when (subscription) {
        is JourneyPushAbo -> R.array.haf_push_monitorflags_flags_journey_array
        is ConnectionPushAbo -> R.array.haf_push_monitorflags_flags_connection_array
        is IntervalPushAbo -> R.array.haf_push_monitorflags_flags_interval_array
        null -> 0
    }

    fun flagLabelsResId(): Int = when (subscription) {
        is JourneyPushAbo -> R.array.haf_push_monitorflags_text_journey_array
        is ConnectionPushAbo -> R.array.haf_push_monitorflags_text_connection_array
        is IntervalPushAbo -> R.array.haf_push_monitorflags_text_interval_array
        null -> 0
    }

    fun monitorFlagList(): List<String> = subscription?.monitorFlags.orEmpty()

    /** Sets or clears the given flags of the subscription. */
    fun setMonitorFlags(flags: List<String>, checked: Boolean) {
        subscription?.let { abo -> abo.monitorFlags = if (checked) monitorFlagList() + flags else monitorFlagList() - flags.toSet() }
    }
}
