/*
 * Reads and writes an answer's error code as its bare name string; any name that matches no
 * constant becomes UNKNOWN, so a code added on the server side doesn't make the whole answer fail
 * to parse.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object HciResultCodeSerializer : KSerializer<HciResultCode> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("HciResultCode", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: HciResultCode) = encoder.encodeString(value.name)

    override fun deserialize(decoder: Decoder): HciResultCode {
        val code = decoder.decodeString()
        // The match is exact and case-sensitive: "H9220" gives H9220, while "h9220" or an unlisted
        // code gives UNKNOWN.
        return HciResultCode.values().firstOrNull { it.name == code } ?: HciResultCode.UNKNOWN
    }
}
