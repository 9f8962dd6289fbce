package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The traveller's position in a search from a journey being ridden ("sotCtxt"): the mode, the
 * train's name and the stops concerned, by index.
 */
@Serializable
class LocationModeHolder(
    @SerialName("locMode") val mode: LocationMode? = null,
    @SerialName("trnName") val trainName: String? = null,
    @SerialName("pLocX") val stopIndex: Int? = null,
    @SerialName("nLocX") val nextStopIndex: Int? = null,
    @SerialName("cLocX") val connectingStopIndex: Int? = null,
)
