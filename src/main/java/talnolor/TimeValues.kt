package talnolor

/** Times of day as the boards reckon them: hours and minutes as HHMM, days on as hours from 24 on (25:30 is 2530). */
object TimeValues {
    /** The HHMM value of [time], -1 without one. */
    @JvmStatic
    fun toInt(time: StopTime?): Int = if (time == null) -1 else (time.dayOffset * 24 + time.time.hours) * 100 + time.time.minutes

    /** The HHMM value of the time of day of [time]. */
    @JvmStatic
    fun toInt(time: Timestamp2): Int = time[java.util.Calendar.HOUR_OF_DAY] * 100 + time[java.util.Calendar.MINUTE]

    /** The minutes since midnight of an HHMM value. */
    @JvmStatic
    fun toMinutes(hhmm: Int): Int = hhmm / 100 * 60 + hhmm % 100
}
