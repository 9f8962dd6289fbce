/*
 * Optional mail fields of a location share; each defaults to null.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
class HCIShareLocationMail(
    val recvAddr: String? = null,
    val sendAddr: String? = null,
    val sendName: String? = null,
    val comment: String? = null,
)
