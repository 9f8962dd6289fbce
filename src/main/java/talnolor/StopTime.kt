/*
 * Clock time paired with a day offset, serialized through StopTimeSerializer.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable(with = StopTimeSerializer::class)
data class StopTime(val time: ClockTime, val dayOffset: Int) {

    /**
     * Hours past 24 move into the offset: hours 26 and offset 0 give ClockTime(2, …) and offset 1.
     */
    constructor(dayOffset: Int, hours: Int, minutes: Int, seconds: Int) :
            this(ClockTime(hours % 24, minutes, seconds), hours / 24 + dayOffset)

    override fun toString(): String =
        if (this.dayOffset == 0) {
            time.toString()
        } else {
            "${this.dayOffset}_$time"
        }
}
