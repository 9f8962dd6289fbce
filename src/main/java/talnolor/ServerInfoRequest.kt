package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The ServerInfo call: the server's properties to send ([items]) and the sections to send with them.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIServiceRequest_ServerInfo")
class ServerInfoRequest(
    @SerialName("getProperties") var items: List<String> = emptyList(),
    @SerialName("getContentStyles") var loadContentStyles: Boolean = false,
    @SerialName("getIdTexts") var loadIdTexts: Boolean = false,
    @SerialName("getConGroups") var loadConnectionGroups: Boolean = false,
    @SerialName("getInfoEntries") var loadInfoEntries: Boolean = false,
    @SerialName("getMapLayerConfig") var loadMapConfigs: Boolean = false,
    @SerialName("getNetworkMaps") var loadNetworkMaps: Boolean = false,
    @SerialName("getProductFilters") var loadProductFilters: Boolean = false,
    @SerialName("getExtras") var loadExtras: Boolean = false,
) : BaseSerializable()
