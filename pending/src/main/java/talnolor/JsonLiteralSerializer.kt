/*
 * Writes a JsonLiteral in the form its content suggests and reads one back from a JSON decoder.
 * Quoted literals are written as strings, and literals with an inline type go through that inline
 * encoder. Unquoted literals are tried as Long, ULong, Double and Boolean before falling back to a
 * string. Reading takes the whole next JSON element and fails if it is not a literal.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonLiteral

object JsonLiteralSerializer : KSerializer<JsonLiteral> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        encoder.asJsonEncoder()

        val content = value.content
        val inlineType = value.coerceToInlineType
        // For unquoted content, 42 becomes a Long. 18446744073709551615 overflows Long but fits
        // ULong, so it goes through the ULong inline descriptor. 1.5 becomes a Double, true a
        // Boolean, and abc a string.
        when {
            value.isString -> encoder.encodeString(content)
            inlineType != null -> encoder.encodeInline(inlineType)
                .encodeString(content)

            // Unquoted content is written as the first type it parses as
            else -> content.toLongOrNull()?.let(encoder::encodeLong) ?: content.toULongOrNull()
                ?.let { encoder.encodeInline(ULong.serializer().descriptor).encodeLong(it.toLong()) } ?: content.toDoubleOrNull()
                ?.let(encoder::encodeDouble) ?: content.toBooleanStrictOrNull()
                ?.let(encoder::encodeBoolean) ?: encoder.encodeString(content)
        }
    }

    override fun deserialize(decoder: Decoder): JsonLiteral {
        val element = decoder.asJsonDecoder().decodeJsonElement()
        // Objects, arrays and null elements are rejected with offset -1, since no position is
        // known here.
        if (element !is JsonLiteral) {
            throw JsonExceptions.unexpectedJson(
                -1,
                "Unexpected JSON element, expected JsonLiteral, had ${element::class}",
                element.toString()
            )
        }
        return element
    }
}
