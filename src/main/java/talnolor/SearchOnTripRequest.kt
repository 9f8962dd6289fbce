package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Connections onward from a journey the traveller is on ("sotMode" JI: from the journey "jid",
 * boarded where "locData" says), with the trip's options.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip")
class SearchOnTripRequest(
    var sotMode: SearchOnTripMode? = null,
    var jid: String? = null,
    var locData: LocationData? = null,
    @SerialName("depLocL") var departures: List<HciLocation> = emptyList(),
    @SerialName("arrLocL") var targets: List<HciLocation> = emptyList(),
    @SerialName("outFrwd") var depart: Boolean? = null,
    @SerialName("retFrwd") var secondaryDepart: Boolean? = null,
    @SerialName("indoor") var isIndoor: Boolean? = null,
) : ConnectionOptions(), LocationsRequest {
    override fun setDepartFlag(depart: Boolean) { this.depart = depart }
    override fun setSecondaryDepartFlag(depart: Boolean) { secondaryDepart = depart }
    override fun setIndoor(indoor: Boolean) { isIndoor = indoor }
    override fun setStartLocations(locations: List<HciLocation>) { departures = locations }
    override fun setTargetLocations(locations: List<HciLocation>) { targets = locations }
}
