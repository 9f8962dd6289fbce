package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A traffic message of an answer's common lists: its texts, icon, where it is and how it is drawn.
 */
@Serializable
class TrafficMessage(
    val id: Int? = null,
    val head: String? = null,
    @SerialName("txtN") val text: String? = null,
    val name: String? = null,
    @SerialName("icoX") val iconIndex: Int? = null,
    @SerialName("locX") val locationIndex: Int? = null,
    @SerialName("styX") val styleIndex: Int? = null,
    @SerialName("icoXL") val icons: List<Int>? = null,
)
