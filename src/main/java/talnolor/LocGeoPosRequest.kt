package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stops (and POIs) in an area, or within a radius ("ring": centre and maximal distance in metres).
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocGeoPos")
class LocGeoPosRequest(
    var rect: GeoRectHci? = null,
    var ring: Ring? = null,
    var maxLoc: Int? = null,
    var getStops: Boolean = true,
    @SerialName("getPOIs") var getPois: Boolean = false,
    @SerialName("locFltrL") var attributes: List<LocAttribute> = emptyList(),
) : BaseSerializable() {
    @Serializable
    class Ring(@SerialName("cCrd") val center: TripPosition, @SerialName("maxDist") val radius: Int = -1)
}
