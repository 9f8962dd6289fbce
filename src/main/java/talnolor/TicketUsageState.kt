package talnolor

import java.time.format.DateTimeFormatter

/** Where the use of a booked ticket stands. */
enum class TicketUsageState { USAGE_ENDED, USAGE_ENDED_AND_PRICE_AVAILABLE }

/** The sales platform's date formats. */
object DateTimeFormats {
    val zonedDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_ZONED_DATE_TIME
}
