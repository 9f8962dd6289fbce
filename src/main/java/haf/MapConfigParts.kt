package haf

import de.talnolor.data.MapLayer
import kotlinx.serialization.Serializable

/** Whether a map shows how far one gets from a location. */
@Serializable
class Reachability(val enabled: Boolean = false)

/** Whether a map draws walking circles around the position, and their radii in metres. */
@Serializable
class WalkCircleConfig(val enabled: Boolean = false, val radii: List<Int> = emptyList())

/** A service a map offers (booking a taxi or a bike...), by id. */
@Serializable
class Service(val id: String = "")

/** Tile addresses without a high resolution variant. */
val NoRetinaUrls: List<String> = emptyList()

object ListsHelper {
    /** The tile addresses of a server layer (comma separated). */
    @JvmStatic
    fun toUrls(url: String?): List<String> = url?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
}

/**
 * A map setup while the server's layer config is applied to it; [key] names it in the server
 * mapping (haf_map_hci_mapping).
 */
class MapConfigResolver(val data: MapConfigData, val key: String) {
    companion object {
        /** Takes where the tiles of a layer come from, and its label, zoom levels and alpha, from the server. */
        @JvmStatic
        fun applyLayer(ref: NetworkLayerRef, layer: MapLayer) {
            ref.urls = ListsHelper.toUrls(layer.url)
            ref.hosts = layer.hosts
            ref.label = layer.label
            ref.minZoomlevel = layer.minZoomLevel
            ref.maxZoomlevel = layer.maxZoomLevel
            ref.alpha = layer.alpha
        }
    }
}

/** Which map implementation draws the maps, so that only the base maps it can draw are kept. */
class ModeValidator {
    enum class MapType { GOOGLE }

    val type = MapType.GOOGLE

    companion object {
        @JvmStatic
        var instance: ModeValidator? = null
    }
}
