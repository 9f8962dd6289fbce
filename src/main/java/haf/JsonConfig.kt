/*
 * Sets up the Json instance shared for mobile service bodies, plus serializers for values the
 * service writes in fixed text forms. Prices pass through as unrounded JSON numbers, while
 * date-times and days parse fixed patterns into java.time or java.util types. Each serializer
 * declares a string primitive descriptor and reads the value as raw text.
 */
package haf

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonUnquotedLiteral
import kotlinx.serialization.json.jsonPrimitive
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The JSON format of the mobile service. */
object JsonConfig {
    @OptIn(ExperimentalSerializationApi::class)
    val json = Json {
        // Keys the service adds later are skipped instead of failing the whole decode.
        ignoreUnknownKeys = true
        // Null properties are left out when encoding, and a missing nullable key decodes as null.
        explicitNulls = false
        // A null or unknown enum value for a property with a default falls back to that default.
        coerceInputValues = true
        isLenient = true
    }
}

/** A price as the JSON number the mobile service writes, without rounding. */
object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor = PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    /**
     * In JSON the primitive's content is read whether quoted or not, so 12.50 and "12.50" both
     * give 12.50 with its scale kept.
     */
    override fun deserialize(decoder: Decoder): BigDecimal =
        BigDecimal(if (decoder is JsonDecoder) decoder.decodeJsonElement().jsonPrimitive.content else decoder.decodeString())

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: BigDecimal) {
        // toPlainString writes 1E+3 as 1000, and the unquoted literal makes it a JSON number
        // rather than a string.
        if (encoder is JsonEncoder) encoder.encodeJsonElement(JsonUnquotedLiteral(value.toPlainString())) else encoder.encodeString(value.toPlainString())
    }
}

/** Date-times of the mobile service: "yyyy-MM-dd HH:mm:ss" in the shop's time. */
object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    override val descriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): LocalDateTime = LocalDateTime.parse(decoder.decodeString(), format)
    override fun serialize(encoder: Encoder, value: LocalDateTime) = encoder.encodeString(value.format(format))
}

/** Days of the mobile service: "yyyy-MM-dd". */
object LocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor = PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)
    /**
     * Only the first ten characters, the yyyy-MM-dd part, are parsed, so a full date-time string
     * is also accepted as a day.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString().take(10))
    override fun serialize(encoder: Encoder, value: LocalDate) = encoder.encodeString(value.toString())
}

/** Date-times of the mobile service ("yyyy-MM-dd HH:mm:ss") as dates in the device's time zone. */
object DateSerializer : KSerializer<Date> {
    override val descriptor = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)
    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own; without a zone in the
     * pattern, parsing uses the device's default zone.
     */
    override fun deserialize(decoder: Decoder): Date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(decoder.decodeString())!!
    override fun serialize(encoder: Encoder, value: Date) = encoder.encodeString(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(value))
}
