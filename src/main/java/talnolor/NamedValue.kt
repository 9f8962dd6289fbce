/*
 * Serializable pair of a name and an optional value, written under the short keys n and v.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCINamedValue")
class NamedValue(
    @SerialName("n") val name:String,
    @SerialName("v") val value:String?=null,
)
