package talnolor

import java.util.Locale

/**
 * A time of day to the second.
 */
data class ClockTime(val hours: Int, val minutes: Int, val seconds: Int = 0) {
    override fun toString(): String = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
}
