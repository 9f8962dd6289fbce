/*
 * Serializes a TripRequest as a single string, using its parameter string form with argument 0,
 * and parses it back through RequestParams. Decoding throws a ClassCastException if the string
 * parses to some other request type.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TalnolorConnectionRequestParamsSerializer : KSerializer<TripRequest> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TalnolorConnectionRequestParams", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: TripRequest) {
        encoder.encodeString(value.toParamString(0))
    }

    override fun deserialize(decoder: Decoder): TripRequest {
        return RequestParams.parse(decoder.decodeString()) as TripRequest
    }

}
