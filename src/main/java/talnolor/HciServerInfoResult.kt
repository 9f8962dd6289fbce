package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to ServerInfo: the news channels ([rssData]) with their descriptions and images as
 * texts of [common].
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ServerInfo")
class HciServerInfoResult(
    val common: CommonData? = null,
    val rssData: RssData? = null,
) : BaseSerializable() {

    @Serializable
    class RssData(@SerialName("channelL") val channels: List<RssChannelData> = emptyList())

    /** A news channel: its feed's address and, by index into the texts, its description and image. */
    @Serializable
    class RssChannelData(
        val id: String = "",
        val name: String? = null,
        val title: String? = null,
        val url: String = "",
        @SerialName("descX") val descriptionIndex: Int? = null,
        @SerialName("imgX") val imageIndex: Int? = null,
    )
}
