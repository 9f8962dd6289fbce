package talnolor

object DurationUtils {
    /** A duration given as DDHHMM (days, hours, minutes; 10130 is a day, an hour and 30 minutes) in minutes. */
    @JvmStatic
    fun toMinutes(ddhhmm: Int): Int = ddhhmm / 10000 * 1440 + ddhhmm / 100 % 100 * 60 + ddhhmm % 100
}
