package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Journeys by train number or line name ("input") running on a date, at a time, through a station
 * ("extId"), filtered.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_JourneyMatch")
class JourneyMatchRequest(
    @SerialName("jnyFltrL") val filters: List<FilterEntry> = emptyList(),
    val date: String? = null,
    @SerialName("extId") val locationId: String? = null,
    @SerialName("input") val name: String? = null,
    val time: String? = null,
    val maxJourneys: Int? = null,
) : BaseSerializable()
