package haf

import de.talnolor.data.GeoRect

/** The map setups' areas are the planner's [talnolor.BoundingBox] (micro-degrees). */
typealias BoundingBox = talnolor.BoundingBox

object BoundingBoxUtils {
    @JvmStatic
    fun fromRect(rect: GeoRect) = BoundingBox(rect.lowerLatitudeE6, rect.upperLatitudeE6, rect.leftLongitudeE6, rect.rightLongitudeE6)
}
