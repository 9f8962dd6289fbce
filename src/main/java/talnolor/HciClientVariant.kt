/*
 * Client variant codes, each serialized as its value; HciFactory always picks STD.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HciClientVariant(val value: String) {
    @SerialName("STD") STD("STD"),
    @SerialName("LIGHT") LIGHT("LIGHT"),
}
