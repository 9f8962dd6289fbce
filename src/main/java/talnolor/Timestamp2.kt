package talnolor

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A point in time in the device's time zone, read and changed like a [Calendar]. Days count from
 * 1970-01-01 (local), times of day are minutes after midnight.
 */
@kotlinx.serialization.Serializable(with = Timestamp2.Serializer::class)
class Timestamp2 private constructor(private val calendar: Calendar) {

    /** Now. */
    constructor() : this(Calendar.getInstance())

    /** Now, moved by the given minutes. */
    constructor(offsetMinutes: Int) : this(Calendar.getInstance().apply { add(Calendar.MINUTE, offsetMinutes) })

    /** The given day at the given minutes after midnight (more than a day's minutes run into the next days). */
    constructor(day: Int, minutes: Int) : this(Calendar.getInstance().apply {
        clear()
        val date = java.time.LocalDate.ofEpochDay(day.toLong())
        set(date.year, date.monthValue - 1, date.dayOfMonth, 0, 0, 0)
        add(Calendar.MINUTE, minutes)
    })

    constructor(other: Timestamp2) : this(other.calendar.clone() as Calendar)

    constructor(millis: Long) : this(Calendar.getInstance().apply { timeInMillis = millis })

    /** Calendar fields; months count from 1 (January is 1), as the app's callers give them. */
    operator fun get(field: Int): Int = calendar.get(field) + if (field == Calendar.MONTH) 1 else 0

    operator fun set(field: Int, value: Int) = calendar.set(field, if (field == Calendar.MONTH) value - 1 else value)

    fun getMillis(): Long = calendar.timeInMillis

    fun millis(): Long = calendar.timeInMillis

    fun toMillis(): Long = calendar.timeInMillis

    fun setMillis(millis: Long) {
        calendar.timeInMillis = millis
    }

    fun setTimeMillis(millis: Long) = setMillis(millis)

    /** The zone's offset from UTC at the given instant. */
    fun getOffset(millis: Long): Int = calendar.timeZone.getOffset(millis)

    val dateTime: LocalDateTime
        get() = LocalDateTime.ofInstant(Instant.ofEpochMilli(calendar.timeInMillis), ZoneId.of(calendar.timeZone.id))

    /** The moment in its time zone. */
    val timestamp: ZonedDateTime
        get() = ZonedDateTime.ofInstant(Instant.ofEpochMilli(calendar.timeInMillis), calendar.timeZone.toZoneId())

    /** Digits below the millisecond: a calendar keeps none. */
    fun getSubMillis(): Int = 0

    /** The calendar day it falls on. */
    fun getDate(): Date = dateTime.let { Date(it.year, it.monthValue, it.dayOfMonth) }

    fun dayNumber(): Int = dateTime.toLocalDate().toEpochDay().toInt()

    fun dayIndex(): Int = dayNumber()

    fun getDay(): Int = dayNumber()

    fun getTimeOfDay(): Int = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)

    fun add(minutes: Int) = addMinutes(minutes)

    fun addMinutes(minutes: Int) = calendar.add(Calendar.MINUTE, minutes)

    fun addHours(hours: Int) = calendar.add(Calendar.HOUR_OF_DAY, hours)

    /** Seconds from [other] to this, as an interval's end tells its length from its begin. */
    fun secondsUntil(other: Timestamp2): Long = (getMillis() - other.getMillis()) / 1000

    fun minutesUntil(other: Timestamp2): Long = (getMillis() - other.getMillis()) / 60000

    fun format(pattern: String, locale: Locale): String = timestamp.format(java.time.format.DateTimeFormatter.ofPattern(pattern, locale))

    fun formatTime(): String = String.format(Locale.US, "%02d:%02d", get(Calendar.HOUR_OF_DAY), get(Calendar.MINUTE))

    /** The millis, with the zone's id when asked, as [fromStorageString] reads it back. */
    fun toStorageString(withZone: Boolean): String = if (withZone) "${getMillis()}|${calendar.timeZone.id}" else getMillis().toString()

    override fun equals(other: Any?) = other is Timestamp2 && other.getMillis() == getMillis()

    override fun hashCode() = getMillis().hashCode()

    override fun toString(): String = dateTime.toString()

    companion object {
        @JvmStatic
        fun isBefore(first: Timestamp2, second: Timestamp2) = first.getMillis() < second.getMillis()

        /** An interval end before its begin lies on the next day. */
        @JvmStatic
        fun needsDayShift(end: Timestamp2, begin: Timestamp2) = isBefore(end, begin)

        /** Reads the local date-time form that [toString] writes. */
        @JvmStatic
        fun parse(text: String): Timestamp2 =
            Timestamp2(LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())

        @JvmStatic
        fun fromStorageString(text: String): Timestamp2 {
            val parts = text.split('|')
            val calendar = Calendar.getInstance(if (parts.size > 1) TimeZone.getTimeZone(parts[1]) else TimeZone.getDefault())
            calendar.timeInMillis = parts[0].toLong()
            return Timestamp2(calendar)
        }
    }

    /** Kept as its storage string with the zone. */
    object Serializer : KSerializer<Timestamp2> {
        override val descriptor = PrimitiveSerialDescriptor("Timestamp2", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: Timestamp2) = encoder.encodeString(value.toStorageString(true))
        override fun deserialize(decoder: Decoder) = fromStorageString(decoder.decodeString())
    }
}

/** A point in time of the app. */
typealias Timestamp = Timestamp2
