package talnolor

import kotlinx.serialization.Serializable
import java.time.LocalDate
import java.util.Locale

/**
 * A calendar day (service day of a journey or connection): year, month 1..12, day of month.
 */
@Serializable
data class Date(val year: Int, val month: Int, val day: Int) : Comparable<Date> {

    fun toLocalDate(): LocalDate = LocalDate.of(year, month, day)

    override fun compareTo(other: Date): Int = toLocalDate().compareTo(other.toLocalDate())

    override fun toString(): String = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
}
