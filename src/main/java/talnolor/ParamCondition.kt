/*
 * Describes option conditions and dependencies whose values are a boolean, an int or a string in
 * JSON. OptionValueSerializer converts between those values and JSON primitives. It casts to the
 * Json format's decoder and encoder, so any other format fails with a ClassCastException.
 */
package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

/** An option is active only while the option [name] has [value]. */
@Serializable
data class ParamCondition(
    val name: String,
    @Serializable(with = OptionValueSerializer::class) val value: Any? = null,
)

/** When this option takes [triggerValue], the option [name] is set to [dependentValue]. */
@Serializable
data class ParamDependency(
    val name: String,
    @Serializable(with = OptionValueSerializer::class) val triggerValue: Any? = null,
    @Serializable(with = OptionValueSerializer::class) val dependentValue: Any? = null,
)

/** An option value in JSON: a boolean, an int or a string. */
object OptionValueSerializer : KSerializer<Any> {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): Any {
        // An object or array here throws, because only a primitive is accepted.
        val primitive = (decoder as JsonDecoder).decodeJsonElement().jsonPrimitive
        // Unquoted true or false becomes a Boolean and an int-sized number becomes an Int.
        // Anything else, such as 1.5, becomes its text "1.5".
        return when {
            // This is checked first so that a quoted "true" or "42" stays a string rather than
            // being read as a boolean or a number.
            primitive.isString -> primitive.content
            primitive.booleanOrNull != null -> primitive.booleanOrNull!!
            else -> primitive.intOrNull ?: primitive.content
        }
    }

    override fun serialize(encoder: Encoder, value: Any) {
        // Any Number is written as a JSON number. Every other non-Boolean value is written as its
        // toString text.
        val primitive = when (value) {
            is Boolean -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            else -> JsonPrimitive(value.toString())
        }
        (encoder as JsonEncoder).encodeJsonElement(primitive)
    }
}
