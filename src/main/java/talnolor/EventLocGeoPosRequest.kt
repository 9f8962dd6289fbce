package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The events of a day in an area, with the locations they take place at.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_EventLocGeoPos")
class EventLocGeoPosRequest(
    var rect: GeoRectHci? = null,
    var date: String? = null,
) : BaseSerializable()
