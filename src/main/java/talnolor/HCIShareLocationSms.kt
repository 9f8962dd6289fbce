/*
 * SMS fields of a location share: recipient number and message, both optional.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
class HCIShareLocationSms(val recvNum: String? = null, val msg: String? = null)
