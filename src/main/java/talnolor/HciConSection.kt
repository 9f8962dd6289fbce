package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A part of a connection: a ride ("JNY") on a journey, or a walk or transfer.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConSection")
class HciConSection(
    val type: String,
    @SerialName("dep") val departure: HciStop,
    @SerialName("arr") val arrival: HciStop,
    @SerialName("jny") val journey: HciJourney? = null,
)
