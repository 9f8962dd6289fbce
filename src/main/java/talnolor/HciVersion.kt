package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The protocol versions this client speaks.
 */
@Serializable
enum class HciVersion(val value: String) {
    @SerialName("1.45") V1_45("1.45"),
    ;

    override fun toString() = value
}
