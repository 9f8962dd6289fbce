package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to ServerInfo: the server's key/value pairs and texts by id, and whichever sections
 * the request asked for (connection groups, info entries, map layer configs, content styles,
 * network maps, product filters), referring to the lists of [common] by index; the news channels
 * ([rssData]) with their descriptions and images as texts of [common].
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceResult_ServerInfo")
class HciServerInfoResult(
    val common: CommonData? = null,
    @SerialName("kvL") val keyValues: List<KeyValue> = emptyList(),
    @SerialName("idTxtL") val idTexts: List<IdText> = emptyList(),
    @SerialName("conGrpData") val connectionGroupData: ConnectionGroupData? = null,
    @SerialName("infoEntryL") val infoEntries: List<InfoEntryItem> = emptyList(),
    @SerialName("mapCfgL") val mapConfigEntries: List<MapConfigEntry> = emptyList(),
    @SerialName("contentStyleTplL") val contentStyleTemplates: List<ContentStyleTemplateItem> = emptyList(),
    @SerialName("netMapL") val networkMapGroups: List<NetworkMapItem> = emptyList(),
    @SerialName("prodFltrRefL") val productFilterIndices: List<Int> = emptyList(),
    @SerialName("extL") val extras: List<KeyValue> = emptyList(),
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

    @Serializable
    class KeyValue(val key: String? = null, val value: String? = null)

    @Serializable
    class IdText(val id: String? = null, @SerialName("txt") val text: String? = null)

    @Serializable
    class ConnectionGroupData(
        @SerialName("grpL") val groups: List<HciConnectionGroup> = emptyList(),
        @SerialName("selGrpL") val selectionGroups: List<SelectionGroup> = emptyList(),
    )

    @Serializable
    class SelectionGroup(val id: String? = null, @SerialName("prodX") val productIndex: Int? = null, val maxSelect: Int? = null)

    @Serializable
    class InfoEntryItem(val id: String? = null, @SerialName("txt") val text: String? = null, @SerialName("prodX") val productIndex: Int? = null)

    @Serializable
    class MapConfigEntry(
        @SerialName("layerL") val layers: List<MapLayerExt> = emptyList(),
        @SerialName("overlayL") val overlays: List<MapLayerExt> = emptyList(),
        @SerialName("typeL") val types: List<String> = emptyList(),
        @SerialName("metaL") val meta: List<Meta> = emptyList(),
    )

    @Serializable
    class Meta(val key: String, val value: String? = null)

    @Serializable
    class ContentStyleTemplateItem(val id: String? = null, @SerialName("styleL") val styles: List<ContentStyleItem> = emptyList())

    @Serializable
    class ContentStyleItem(
        val id: String? = null,
        val size: HciDisplaySize = HciDisplaySize.N,
        @SerialName("prodDisp") val productDisplay: HciProductDisplay = HciProductDisplay.PROD,
        val legendMode: HciLegendMode = HciLegendMode.ALL,
        @SerialName("prodX") val productIndex: Int? = null,
    )

    /** A network map: its id, the image it is drawn on and the text boxes ([CommonData.textBoxes]) put on it. */
    @Serializable
    class NetworkMapItem(val id: String? = null, val image: String? = null, @SerialName("txtBoxRefL") val textBoxIndices: List<Int> = emptyList())
}

/** How large a content style shows its item: hidden, as a dot, small, normal, large. */
@Serializable
enum class HciDisplaySize { H, D, S, N, L }

/** Whether a content style shows the product. */
@Serializable
enum class HciProductDisplay { NONE, PROD }

/** Which legend a content style shows. */
@Serializable
enum class HciLegendMode { ALL, KEY, OFF }
