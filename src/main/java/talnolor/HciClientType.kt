/*
 * Client type codes; toString returns the code, so string templates print it directly.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HciClientType(val value: String) {
    @SerialName("AND") AND("AND"),
    @SerialName("IPH") IPH("IPH"),
    @SerialName("WEB") WEB("WEB"),
    ;

    override fun toString() = value
}
