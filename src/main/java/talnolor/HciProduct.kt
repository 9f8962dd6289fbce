package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product (line) of the timetable answer's common data: display name, line, class bit.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIProduct")
class HciProduct(
    val name: String? = null,
    @SerialName("line") val line: String? = null,
    @SerialName("cls") val productClass: Int = 0,
    @SerialName("number") val number: String? = null,
    @SerialName("catOut") val category: String? = null,
)
