/*
 * Holds the server's answer to the JourneyMatch request, chosen by its serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing "jnyL" decodes as an empty list.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyMatch")
class JourneyMatchResult(
    val common: CommonData? = null,
    @SerialName("jnyL") val journeys: List<HciJourney> = emptyList(),
    @SerialName("fpB") val originId: String? = null,
    @SerialName("fpE") val destinationId: String? = null,
) : BaseSerializable()
