package de.talnolor.utils.extension

import android.content.Context
import android.text.format.DateFormat
import de.talnolor.common.R
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.time.format.DateTimeFormatter

object DateTimeExt {
    /** The date in the device's short date format. */
    @JvmStatic
    fun getDateString(dateTime: ZonedDateTime, context: Context): String =
        DateFormat.getDateFormat(context).format(java.util.Date.from(dateTime.toInstant()))

    /**
     * The date in the given [format]; unless [absolute], today, tomorrow and yesterday are named
     * as such. [absoluteWeekday] puts the weekday in front of a written-out date.
     */
    @JvmStatic
    fun getDateString(dateTime: ZonedDateTime, context: Context, format: DateFormatType, absolute: Boolean, absoluteWeekday: Boolean): String {
        if (!absolute) {
            when (ChronoUnit.DAYS.between(ZonedDateTime.now(dateTime.zone).toLocalDate(), dateTime.toLocalDate())) {
                0L -> return context.getString(R.string.haf_date_today)
                1L -> return context.getString(R.string.haf_date_tomorrow)
                -1L -> return context.getString(R.string.haf_date_yesterday)
            }
        }
        val skeleton = when (format) {
            DateFormatType.NORMAL -> null
            DateFormatType.SHORT -> "dM"
            DateFormatType.DESCRIPTION -> "dMMMMyyyy"
        }
        val date = if (skeleton == null) getDateString(dateTime, context) else dateTime.format(
            DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(java.util.Locale.getDefault(), skeleton)))
        return if (absoluteWeekday) dateTime.format(DateTimeFormatter.ofPattern("EEE")) + " " + date else date
    }

    /** The time in the device's 12 or 24 hour format. */
    @JvmStatic
    fun getTimeString(dateTime: ZonedDateTime, context: Context): String =
        dateTime.format(DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"))
}

/** The date; with [niceDate], today, tomorrow and yesterday are named as such. */
fun ZonedDateTime.getDateString(context: Context, niceDate: Boolean = false): String =
    DateTimeExt.getDateString(this, context, DateFormatType.NORMAL, !niceDate, false)

fun ZonedDateTime.getTimeString(context: Context): String = DateTimeExt.getTimeString(this, context)
