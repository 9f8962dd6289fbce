package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The error code of a whole answer ("err"); OK when the server took the request. Unknown codes read
 * as [UNKNOWN].
 */
@Serializable(with = ResultErrorCode.CodeSerializer::class)
enum class ResultErrorCode {
    AUTH, UNKNOWN, MEMORY, CGI_READ_FAILED, PARSE, VERSION, UPDATE, CGI_NO_SERVER, HAMM, HAMM_LOAD, GRAPH, SUB_GRAPH, VIEW, OK;

    object CodeSerializer : KSerializer<ResultErrorCode> {
        override val descriptor = PrimitiveSerialDescriptor("ResultErrorCode", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: ResultErrorCode) = encoder.encodeString(value.name)

        override fun deserialize(decoder: Decoder): ResultErrorCode = decoder.decodeString().let { code -> values().firstOrNull { it.name == code } ?: UNKNOWN }
    }
}
