package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to JourneyGeoPos: the running journeys, each with its position and the stops it is between. */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos")
class JourneyGeoPosResult(
    val common: CommonData? = null,
    @SerialName("jnyL") val journeys: List<HciJourney> = emptyList(),
    @SerialName("fpB") val originId: String? = null,
    @SerialName("fpE") val destinationId: String? = null,
) : BaseSerializable()
