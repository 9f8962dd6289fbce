package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A departure or arrival board: the journeys calling at the station, each with its stop there.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_StationBoard")
class HciServiceResultStationBoard(
    val common: CommonData? = null,
    val type: String? = null,
    @SerialName("jnyL") val journeys: List<HciJourney> = emptyList(),
) : BaseSerializable()
