package talnolor

import haf.HimMessageChannel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to HimSearch: the service messages found.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_HimSearch")
class HimSearchResult(@SerialName("msgL") val messages: List<HimMessage> = emptyList()) : BaseSerializable()

/**
 * A service message: its texts, the lines it concerns and the channels it is published on, each
 * with the period it is valid for.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIHimMessage")
class HimMessage(
    val hid: String? = null,
    @SerialName("act") val active: Boolean = true,
    val head: String? = null,
    val lead: String? = null,
    val text: String? = null,
    @SerialName("prio") val priority: Int = 0,
    @SerialName("affLineL") val lines: List<String> = emptyList(),
    @SerialName("pubChL") val channels: List<@Serializable(with = HimMessageChannel.Serializer::class) HimMessageChannel> = emptyList(),
)
