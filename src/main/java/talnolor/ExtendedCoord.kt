package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A point with the distance around it ("ring": centre and maximal distance in metres, -1 none).
 */
@Serializable
class ExtendedCoord(@SerialName("cCrd") val center: TripPosition, @SerialName("maxDist") var radius: Int = -1)
