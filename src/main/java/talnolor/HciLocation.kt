package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A location as the timetable protocol sends it: its id string, kind, name, station number and
 * coordinate; in answers also the product classes serving it and its distance from a search point.
 */
@Serializable
class HciLocation(
    @SerialName("lid") val lid: String? = null,
    val type: HciLocationType? = null,
    val name: String? = null,
    @SerialName("extId") val id: String? = null,
    @SerialName("crd") val coordinate: TripPosition? = null,
    @SerialName("pCls") val productMask: Int = 0,
    @SerialName("dist") val distance: Double? = null,
)
