package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable form of `HCISpatialFareValidity`.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCISpatialFareValidity")
class SpatialFareValidity(
    @SerialName("VL") val items: List<Int> = emptyList(),
    @SerialName("DL") val firstValue: Int? = null,
    @SerialName("DS") val secondValue: Int? = null,
    @SerialName("OL") val thirdValue: Int? = null,
    @SerialName("OS") val fourthValue: Int? = null,
    @SerialName("RI") val fifthValue: Int? = null
)
