package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Stops (and POIs) in an area, or within a radius ("ring": centre and maximal distance in metres),
 * or nearest to a point; at a date and time, filtered by attributes and products.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_LocGeoPos")
class LocGeoPosRequest(
    var rect: GeoRectHci? = null,
    var ring: ExtendedCoord? = null,
    var maxLoc: Int? = null,
    var getStops: Boolean = true,
    @SerialName("getPOIs") var getPois: Boolean = false,
    @SerialName("locFltrL") var attributes: List<LocAttribute> = emptyList(),
    var date: String? = null,
    var time: String? = null,
    @SerialName("centerCrd") var point: TripPosition? = null,
    @SerialName("maxDist") var distance: Int? = null,
    @SerialName("fltr") var filter: String? = null,
) : BaseSerializable()
