/*
 * Holds a map's base layers, overlays, tags and string attributes, with lookups by id or key.
 * Every field defaults to empty, so a field missing from serialized input yields an empty
 * collection.
 */
package de.talnolor.data

import de.talnolor.proguard.KeepFields
import kotlinx.serialization.Serializable

@KeepFields
@Serializable
class MapConfig(
    private val baseLayers: List<MapLayer> = emptyList(),
    private val overlays: List<MapLayer> = emptyList(),
    private val tags: List<String> = emptyList(),
    private val attributes: Map<String, String?> = emptyMap()
) {
    fun getAttribute(key: String): String? {
        // This yields null both for a missing key and for a key mapped to null.
        return attributes[key]
    }

    fun findBaseLayer(id: String): MapLayer? {
        // When ids repeat, the first matching layer wins; no match gives null.
        return baseLayers.find { it.id == id }
    }

    fun findOverlay(id: String): MapLayer? {
        return overlays.find { it.id == id }
    }

    fun getTags(): List<String> {
        return tags
    }
}
