/*
 * Wraps a java.time.Instant as a serializable, comparable value, encoded through
 * TimestampSerializer. Ordering, equality, hashing and text all delegate to the wrapped instant,
 * and the companion offers MIN and MAX bounds taken from Instant.MIN and Instant.MAX.
 */
package talnolor

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable(with = TimestampSerializer::class)
class Timestamp(
    val value: Instant
) : Comparable<Timestamp> {

    /**
     * toEpochMilli throws when the instant is too far out to fit a Long of milliseconds. The
     * result is then clamped by which side of the epoch the instant lies on, so MAX yields
     * Long.MAX_VALUE and MIN yields Long.MIN_VALUE instead of failing.
     */
    fun toEpochMillis(): Long {
        return try {
            value.toEpochMilli()
        } catch (ex: ArithmeticException) {
            if (value.isAfter(Instant.EPOCH)) Long.MAX_VALUE else Long.MIN_VALUE
        }
    }

    override operator fun compareTo(other: Timestamp): Int = value.compareTo(other.value)

    /**
     * Both equals and hashCode use only the instant, so equal timestamps always hash alike and
     * work as map keys.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is Timestamp -> value == other.value
        else -> false
    }

    override fun hashCode() = value.hashCode()

    override fun toString(): String = value.toString()

    companion object {
        init {
            // Instances at the outermost epoch seconds; built but not kept
            Timestamp(Instant.ofEpochSecond(-3217862419201L, 999999999L))
            Timestamp(Instant.ofEpochSecond(3093527980800L, 0L))
        }

        val MIN = Timestamp(Instant.MIN)

        val MAX = Timestamp(Instant.MAX)
    }

}
