package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Journeys by train number or line name ("input") running on a date.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyMatch")
class JourneyMatchRequest(
    val input: String,
    val date: String? = null,
    val time: String? = null,
    val maxJourneys: Int? = null,
    @SerialName("jnyFltrL") val filters: List<FilterEntry> = emptyList(),
) : BaseSerializable()
