package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Connections onward from a journey the traveller is on ("sotMode" JI: from the journey "jid").
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip")
class SearchOnTripRequest(
    var sotMode: String? = null,
    var jid: String? = null,
    @SerialName("arrLocL") var targetLocations: List<HciLocation> = emptyList(),
    @SerialName("jnyFltrL") var filters: List<FilterEntry> = emptyList(),
) : BaseSerializable()
