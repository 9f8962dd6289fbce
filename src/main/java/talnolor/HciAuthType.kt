/*
 * Auth type codes; HciFactory sends AID when an aid is configured, else NONE.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class HciAuthType(val value: String) {
    @SerialName("AID") AID("AID"),
    @SerialName("NONE") NONE("NONE"),
}
