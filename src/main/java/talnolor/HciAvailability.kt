package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Whether the server offers subscribing to a connection: fully, partly or not. */
@Serializable
enum class HciAvailability { @SerialName("F") YES, @SerialName("P") PARTIAL, @SerialName("N") NO }
