package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The departures ("DEP") or arrivals ("ARR") at a station from the given date and time, for a
 * number of minutes or journeys.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_StationBoard")
class StationBoardRequest(
    @SerialName("stbLoc") var location: HciLocation? = null,
    var type: String = "DEP",
    var date: String? = null,
    var time: String? = null,
    @SerialName("dur") var duration: Int? = null,
    @SerialName("maxJny") var maxJourneys: Int? = null,
    @SerialName("jnyFltrL") var filters: List<FilterEntry> = emptyList(),
) : BaseSerializable()
