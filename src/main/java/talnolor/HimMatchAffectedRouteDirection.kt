/*
 * Serializable route direction affected by a message match, with optional flag, key and text that
 * all default to null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMatchAffectedRouteDirection")
class HimMatchAffectedRouteDirection(
    val flag: String? = null,
    val key: String? = null,
    val txt: String? = null,
)
