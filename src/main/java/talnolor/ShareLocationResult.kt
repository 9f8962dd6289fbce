/*
 * Decodes the ShareLocation answer; its "shareL" entries default to an empty list.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ShareLocation")
class ShareLocationResult(@SerialName("shareL") val shareData: List<ShareData> = emptyList()) : BaseSerializable()
