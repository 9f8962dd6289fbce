/*
 * Serializable description of a map layer: its source, label, zoom range, bounding boxes and
 * initial visibility. Every field except id defaults to null or false.
 */
package de.talnolor.data

import de.talnolor.proguard.KeepFields
import kotlinx.serialization.Serializable

@KeepFields
@Serializable
class MapLayer(
    val id: String,
    val url: String? = null,
    val hosts: String? = null,
    val label: String? = null,
    private val iconKey: String? = null,
    val notice: String? = null,
    val showInitially: Boolean = false,
    private val selectable: Boolean = false,
    val alpha: Int? = null,
    val minZoomLevel: Int? = null,
    val maxZoomLevel: Int? = null,
    val initialBoundingBox: GeoRect? = null,
    val maxBoundingBox: GeoRect? = null
)
