package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A location a connection goes through, with the minutes to stay there. */
@Serializable
class ViaPoint(val loc: HciLocation, @SerialName("min") var duration: Int? = null)
