/*
 * Keeps a StopTime as a string and reads it back by splitting on '_' and ':'.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [StopTime] as the text its toString gives: "HH:mm:ss", with "days_" in front for later days.
 */
object StopTimeSerializer : KSerializer<StopTime> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StopTime", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: StopTime) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): StopTime {
        val text = decoder.decodeString()
        // Without '_' the days default to 0: "14:05:00" gives 0 days, "1_02:30:00" gives 1 day and
        // 2:30:00.
        val days = text.substringBefore('_', "0").toInt()
        // Without '_' the whole text is split; fewer than three parts, or a part that isn't a
        // number, throws.
        val (hours, minutes, seconds) = text.substringAfter('_').split(':').map { it.toInt() }
        return StopTime(days, hours, minutes, seconds)
    }
}
