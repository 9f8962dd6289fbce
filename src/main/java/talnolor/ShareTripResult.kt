/*
 * Decodes the ShareTrip answer; its "shareL" entries default to an empty list.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ShareTrip")
class ShareTripResult(@SerialName("shareL") val shareData: List<ShareData> = emptyList()) : BaseSerializable()
