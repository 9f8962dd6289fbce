/*
 * Serializable result carrying technical message strings, empty by default, written under a fixed
 * serial name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ChatMessageStore")
class ChatMessageStore(
    val techMsgL: List<String> = emptyList(),
) : SerializableBase()
