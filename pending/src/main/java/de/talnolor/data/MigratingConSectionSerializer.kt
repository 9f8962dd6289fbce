/*
 * Reads a ConSection from JSON in either of two layouts. An object with a "class" key is decoded
 * through the nested surrogate and rebuilt as a JourneySection when it carries a journey, or else
 * as a GenericSection. Any other object goes through ConSection.serializer(), and durations left
 * null are then refilled from the raw values. Encoding always delegates to
 * ConSection.serializer(), so the surrogate is only used for reading.
 */
package de.talnolor.data

import de.talnolor.utils.StyleUtils
import de.talnolor.utils.talnolorTimeToSeconds
import talnolor.Icon
import talnolor.Message
import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MigratingConSectionSerializer : KSerializer<ConSection> {

    /**
     * The descriptor is taken from JourneyPolymorphicSerializer rather than derived from the
     * surrogate.
     */
    override val descriptor = JourneyPolymorphicSerializer.descriptor

    override fun deserialize(decoder: Decoder): ConSection {
        // Only JSON input works, because the raw object must be checked for keys; any other
        // decoder makes require throw IllegalArgumentException.
        require(decoder is JsonDecoder)
        val root = decoder.decodeJsonElement().jsonObject
        if ("class" in root) {
            // Old format: read via the surrogate and build the matching section type
            val sec = decoder.json.decodeFromJsonElement(ConSectionSurrogate.serializer(), root)
            // A "stops" key means the stop sequence is decoded from the whole root object;
            // otherwise the sequence holds just the departure and arrival stops.
            val st = if ("stops" in root) {
                decoder.json.decodeFromJsonElement(StopSequence.serializer(), root)
            } else {
                StopSequence(stops = listOfNotNull(sec.departure, sec.arrival))
            }
            // Fallback line style built from the icon and the line style for the section type,
            // used below when overviewStyle or detailStyle is absent; with no icon it is a default
            // StyledLine.
            val ivl = sec.style?.let { iv ->
                StyledLine.fromIcon(iv, StyleUtils.getIvLineStyle(sec.type))
            } ?: StyledLine()
            return with(sec) {
                val dur = talnolorTimeToSeconds(duration)
                // A converted change duration of 0 is stored as null.
                val cdur = talnolorTimeToSeconds(changeDuration)?.takeUnless { it == 0 }
                // A journey selects JourneySection, which takes no icon or styles; without a
                // journey the section is generic and its name comes from the "name" field.
                journey?.let { j ->
                    JourneySection(
                        journey = j,
                        type = type,
                        stops = st,
                        duration = dur,
                        distance = distance,
                        changeRating = changeRating,
                        changeDuration = cdur,
                        messages = sections,
                        gisData = gisData,
                        changeText = changeText,
                        sectionId = sectionId,
                        hidden = hidden,
                    )
                } ?: GenericSection(
                    name = message,
                    type = type,
                    icon = style ?: Icon(),
                    overviewStyle = overviewStyle ?: ivl,
                    detailStyle = detailStyle ?: ivl,
                    stops = st,
                    duration = dur,
                    distance = distance,
                    changeRating = changeRating,
                    changeDuration = cdur,
                    messages = sections,
                    gisData = gisData,
                    changeText = changeText,
                    sectionId = sectionId,
                    hidden = hidden,
                )
            }
        } else {
            val result: ConSection = decoder.json.decodeFromJsonElement(ConSection.serializer(), root)
            // Durations the serializer left empty are read from the raw TALNOLOR time values
            if ((result.duration == null && "duration" in root) ||
                (result.changeDuration == null && "changeDuration" in root)
            ) {
                // Example: if the serializer left duration null but the object has "duration", the
                // raw int is converted; if the conversion gives null, result.duration is kept.
                // jsonPrimitive.int throws when the value is not an integer.
                val dur = root["duration"]?.let { talnolorTimeToSeconds(it.jsonPrimitive.int) ?: result.duration } ?: result.duration
                val cdur = root["changeDuration"]?.let { talnolorTimeToSeconds(it.jsonPrimitive.int)?.takeUnless { it == 0 } ?: result.changeDuration } ?: result.changeDuration
                // The when covers both section subtypes, and copy keeps every other decoded field.
                return when (result) {
                    is GenericSection -> result.copy(duration = dur, changeDuration = cdur)
                    is JourneySection -> result.copy(duration = dur, changeDuration = cdur)
                }
            } else {
                return result
            }
        }
    }

    override fun serialize(encoder: Encoder, value: ConSection) =
        encoder.encodeSerializableValue(ConSection.serializer(), value)

    /**
     * Flat old layout with short key names; departure and arrival have no default, so an old
     * object without "depSt" or "arrSt" fails to decode. Missing distance and duration default to
     * -1.
     */
    @Serializable
    internal data class ConSectionSurrogate(
        @SerialName("msg") val sections: List<Message> = emptyList(),
        @SerialName("name") val message: String? = null,
        @SerialName("depSt") val departure: Stop,
        @SerialName("arrSt") val arrival: Stop,
        @SerialName("dist") val distance: Int = -1,
        @SerialName("dur") val duration: Int = -1,
        @SerialName("chgRating") val changeRating: ChangeRating = ChangeRating.NO_INFO,
        @SerialName("chgDur") val changeDuration: Int = 0,
        @SerialName("chgText") val changeText: String? = null,
        @SerialName("secId") val sectionId: String? = null,
        @SerialName("gisData") val gisData: GisData = GisData(),
        @SerialName("journey") @Contextual val journey: Journey? = null,
        @SerialName("gisType") val type: ConSectionType = ConSectionType.JOURNEY,
        @SerialName("hidden") val hidden: Boolean = false,
        @SerialName("style") val style: Icon? = null,
        @SerialName("overviewStyle") val overviewStyle: StyledLine? = null,
        @SerialName("detailStyle") val detailStyle: StyledLine? = null,
    )
}
