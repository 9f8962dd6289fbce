/*
 * Narrows a general Decoder or Encoder to its Json counterpart. Serializers that need
 * Json-specific access then fail with a clear error under any other format.
 */
package talnolor

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

public fun Decoder.asJsonDecoder(): JsonDecoder =
    this as? JsonDecoder ?: error("This serializer can be used only with Json format." +
        "Expected Decoder to be JsonDecoder, got ${this::class}")

public fun Encoder.asJsonEncoder(): JsonEncoder =
    this as? JsonEncoder ?: error("This serializer can be used only with Json format." +
        "Expected Encoder to be JsonEncoder, got ${this::class}")
