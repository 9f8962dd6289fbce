package haf

import kotlinx.serialization.Serializable
import talnolor.MapLayer

/**
 * A tile layer drawn over the base map (tiles from [urls], "{s}" replaced by one of [hosts]); the
 * server's map layer config fills in where its tiles come from.
 */
@Serializable
open class NetworkLayerRef(
    val id: String = "",
    var urls: List<String> = emptyList(),
    var hosts: String? = null,
    var label: String? = null,
    var minZoomlevel: Int? = null,
    override var maxZoomlevel: Int? = null,
    var alpha: Int? = null,
) : MapLayer {
    override fun layerId(): String = id
}

/** The network layer a map offers to switch on and off. */
@Serializable
class NetworkLayer(var isEnabled: Boolean = false) : NetworkLayerRef()
