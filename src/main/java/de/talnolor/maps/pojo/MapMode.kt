package de.talnolor.maps.pojo

import haf.BoundingBox
import kotlinx.serialization.Serializable

/**
 * A base map a map can show: the system map or satellite view, or tiles from [urls] (with [hosts]
 * for the "{s}" part), with its zoom levels, areas and notice. [mapTypes] lists the map
 * implementations it works with (all when empty).
 */
@Serializable
class MapMode(
    val id: String,
    var name: String? = null,
    var notice: String? = null,
    var noticeKey: String? = null,
    var minZoomlevel: Int? = null,
    var maxZoomlevel: Int? = null,
    var boundingBox: BoundingBox? = null,
    var boundingBoxMax: BoundingBox? = null,
    var alpha: Int? = null,
    var hosts: String? = null,
    var urls: List<String> = emptyList(),
    var retinaUrls: List<String> = emptyList(),
    val systemModeMap: Boolean = false,
    val systemModeSatellite: Boolean = false,
    val mapTypes: List<String> = emptyList(),
) {
    fun isValid(mapType: String): Boolean = mapTypes.isEmpty() || mapType in mapTypes
}
