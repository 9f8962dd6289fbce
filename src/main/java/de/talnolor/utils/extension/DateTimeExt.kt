package de.talnolor.utils.extension

import android.content.Context
import android.text.format.DateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

object DateTimeExt {
    /** The date in the device's short date format. */
    @JvmStatic
    fun getDateString(dateTime: ZonedDateTime, context: Context): String =
        DateFormat.getDateFormat(context).format(java.util.Date.from(dateTime.toInstant()))

    /** The time in the device's 12 or 24 hour format. */
    @JvmStatic
    fun getTimeString(dateTime: ZonedDateTime, context: Context): String =
        dateTime.format(DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"))
}
