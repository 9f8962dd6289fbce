package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An area of the timetable protocol: two opposite corners.
 */
@Serializable
class GeoRectHci(@SerialName("llCrd") val tlp: TripPosition, @SerialName("urCrd") val brp: TripPosition)
