package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where and when a search on trip boards its journey. */
@Serializable
class LocationData(val loc: HciLocation, val date: String, val time: String, @SerialName("type") val type: LocationDataType)
