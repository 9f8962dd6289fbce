package talnolor

/**
 * The sections a server info request asks for; [items] are the server's properties to send.
 */
class ServerInfoOptions(
    val items: List<String> = emptyList(),
    val loadContentStyles: Boolean = false,
    val loadIdTexts: Boolean = false,
    val loadConnectionGroups: Boolean = false,
    val loadInfoEntries: Boolean = false,
    val loadMapConfigs: Boolean = false,
    val loadNetworkMaps: Boolean = false,
    val loadProductFilters: Boolean = false,
    val loadExtras: Boolean = false,
)
