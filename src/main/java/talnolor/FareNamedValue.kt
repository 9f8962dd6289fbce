/*
 * Serializable name/value pair stored under JSON keys "N" and "V"; value may be absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIFareNamedValue")
class FareNamedValue(
    @SerialName("N") val name: String,
    @SerialName("V") val value: String? = null
)
