/*
 * Serializable record of networkMapRefL, desc and name under an explicit serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that lacks any of them.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCINetworkMapGroup")
class NetworkMapGroup(
    val networkMapRefL: List<Int> = emptyList(),

    val desc: String? = null,

    val name: String? = null,
)
