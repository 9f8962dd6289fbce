package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A colour of the timetable protocol: red, green, blue 0..255 and the opacity in percent.
 */
@Serializable
class ColorHolder(
    @SerialName("r") val red: Int = 0,
    @SerialName("g") val green: Int = 0,
    @SerialName("b") val blue: Int = 0,
    @SerialName("a") val alphaPercent: Int = 100,
)
