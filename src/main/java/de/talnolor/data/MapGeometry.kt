/*
 * A GeoJSON geometry with optional title and url, styled through the StyledGeometry properties.
 * Its style comes from the JSON's "style" object and the given style name.
 */
package de.talnolor.data

import talnolor.GeometryStyle
import talnolor.StyledGeometry
import org.json.JSONObject

class MapGeometry(
    val id: String,
    val geoJson: JSONObject,
    val title: String? = null,
    val url: String? = null,
    styleName: String? = null,
) : StyledGeometry {

    companion object {
        const val STYLE = "style"
    }

    /**
     * Built once at construction. optJSONObject yields null when the "style" key is absent.
     */
    private val style = GeometryStyle(geoJson.optJSONObject(STYLE), styleName)

    // Equality and hashing are based on all constructor values combined
    private val hash = "$title$url$geoJson$id".hashCode()

    /**
     * Compares only the cached hash, so styleName plays no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is MapGeometry && other.hash == hash
    }

    override fun hashCode(): Int {
        return hash
    }

    /**
     * Each style property forwards to the style built above.
     */
    override val fillColor: Int?
        get() = style.fillColor
    override val fillOpacity: Double?
        get() = style.fillOpacity
    override val iconResName: String?
        get() = style.iconResName
    override val strokeColor: Int?
        get() = style.strokeColor
    override val strokeOpacity: Double?
        get() = style.strokeOpacity
    override val strokeWidth: Int?
        get() = style.strokeWidth
    override val zIndex: Int?
        get() = style.zIndex
}
