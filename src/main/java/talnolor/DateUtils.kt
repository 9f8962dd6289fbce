package talnolor

import java.time.temporal.ChronoUnit

object DateUtils {
    /** Days from [from] to [to], negative when [to] lies before. */
    @JvmStatic
    fun daysBetween(from: Date, to: Date): Int = ChronoUnit.DAYS.between(from.toLocalDate(), to.toLocalDate()).toInt()
}
