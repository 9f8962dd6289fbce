package talnolor

import kotlinx.serialization.Serializable

/**
 * The network maps of the server info: each map's image ([banners]) and the texts put on it.
 */
@Serializable
class NetworkMapConfig(val banners: List<NetworkMapBackground>, val textBoxes: List<NetworkMapTextBox>) {

    /** The maps to offer, titled by their text box tagged "title" (else by their id). */
    fun maps(): List<NetworkMap> = banners.map { banner ->
        val title = textBoxes.firstOrNull { it.mapId == banner.id && it.tags?.contains("title") == true }?.text
        NetworkMap(banner.id, title ?: banner.id ?: "")
    }
}

@Serializable
class NetworkMapBackground(val id: String?, val image: String?)

@Serializable
class NetworkMapTextBox(
    val text: String?,
    val mapId: String?,
    val tags: List<String>?,
    val headerText: String?,
    val footerText: String?,
    val detailText: String?,
    val fontSize: Int?,
    val rotation: Int?,
    val id: String?,
    val valign: String?,
    val halign: String?,
    val textRotation: Int?,
)
