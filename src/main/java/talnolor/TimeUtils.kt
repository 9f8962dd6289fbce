package talnolor

import java.util.Calendar

object TimeUtils {
    /**
     * The moment a stop time denotes on the given service day: its day offset moves it to later
     * days. Without a time it is the day's midnight.
     */
    @JvmStatic
    fun toDateTime(date: Date, time: StopTime?): Timestamp2 {
        val minutes = if (time == null) 0 else (time.dayOffset * 24 + time.time.hours) * 60 + time.time.minutes
        return Timestamp2(date.toLocalDate().toEpochDay().toInt(), minutes).apply {
            if (time != null) set(Calendar.SECOND, time.time.seconds)
        }
    }

    /** The service day's midnight. */
    @JvmStatic
    fun fromDate(date: Date): Timestamp2 = toDateTime(date, null)

    @JvmStatic
    fun fromDateTime(dateTime: CalendarDateTime): Timestamp2 = toDateTime(dateTime.date, dateTime.time)
}
