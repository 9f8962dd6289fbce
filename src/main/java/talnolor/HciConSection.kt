package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A part of a connection: a ride ("JNY") on a journey, or a walk, transfer or ride of one's own
 * with its route ("gis"); its messages, summary, note and whether it is marked.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConSection")
class HciConSection(
    val type: SectionType,
    @SerialName("dep") val departure: HciStop,
    @SerialName("arr") val arrival: HciStop,
    @SerialName("jny") val journeyRequest: HciJourney? = null,
    @SerialName("gis") val gisRoute: GisRoute? = null,
    @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
    @SerialName("smry") val summary: Summary? = null,
    val note: String? = null,
    @SerialName("isMrkd") val isMarked: Boolean = false,
) {
    /** A section's short text and duration ("HHMMSS"). */
    @Serializable
    class Summary(@SerialName("txt") val label: String? = null, @SerialName("durS") val durationText: String? = null)

    /**
     * The route of a way of one's own: its length in metres, durations ("HHMMSS"), operator and
     * path styles by index, attributes and messages.
     */
    @Serializable
    class GisRoute(
        @SerialName("dist") val distance: Int? = null,
        @SerialName("durS") val durationText: String? = null,
        @SerialName("durP") val plannedDurationText: String? = null,
        @SerialName("opX") val operatorIndex: Int? = null,
        @SerialName("sPathStyleX") val startStyleIndex: Int? = null,
        @SerialName("ePathStyleX") val endStyleIndex: Int? = null,
        @SerialName("attrXL") val attributeIndices: List<Int>? = null,
        @SerialName("msgGrpL") val messageGroups: List<MessageGroup> = emptyList(),
        @SerialName("msgL") val messages: List<HciMessage> = emptyList(),
    )

    @Serializable
    class MessageGroup(@SerialName("msgL") val messages: List<HciMessage> = emptyList())
}
