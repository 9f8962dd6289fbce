package talnolor

import android.graphics.Color
import de.talnolor.maps.MapShape
import org.json.JSONObject

/**
 * A geometry the map draws with its own style: fill and stroke colours, opacities and width, icon,
 * stacking.
 */
interface StyledGeometry : MapShape {
    val fillColor: Int?
    val fillOpacity: Double?
    val iconResName: String?
    val strokeColor: Int?
    val strokeOpacity: Double?
    val strokeWidth: Int?
    val zIndex: Int?
}

/**
 * The style a geometry's GeoJSON gives in its "style" object ("fillColor" and "strokeColor" as
 * "#RRGGBB", opacities, "strokeWidth", "icon", "zIndex"); [styleName] names the icon when the
 * style has none.
 */
class GeometryStyle(style: JSONObject?, styleName: String?) {
    val fillColor: Int? = style?.optString("fillColor")?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
    val fillOpacity: Double? = style?.optDouble("fillOpacity")?.takeUnless { it.isNaN() }
    val iconResName: String? = style?.optString("icon")?.takeIf { it.isNotEmpty() } ?: styleName
    val strokeColor: Int? = style?.optString("strokeColor")?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
    val strokeOpacity: Double? = style?.optDouble("strokeOpacity")?.takeUnless { it.isNaN() }
    val strokeWidth: Int? = style?.optInt("strokeWidth", -1)?.takeIf { it >= 0 }
    val zIndex: Int? = style?.optInt("zIndex", Int.MIN_VALUE)?.takeIf { it != Int.MIN_VALUE }
}
