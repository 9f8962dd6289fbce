/*
 * Serializable service result whose techMsgL is an empty list when the field is absent.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_SubscrChannelSendDetails")
class SubscrChannelSendDetails(
    val result: HciResult,
    val techMsgL: List<String> = listOf()
) : SerializableBase()
