package haf

import de.talnolor.data.GeoRect
import kotlinx.serialization.Serializable
import talnolor.GeoPoint

/**
 * An area of a map setup (degrees), named by [id] when it is a shared one.
 */
@Serializable
class BoundingBox(val id: String? = null, val south: Double, val west: Double, val north: Double, val east: Double) {
    fun toGeoRect() = GeoRect(GeoPoint(south, west), GeoPoint(north, east))
}

object BoundingBoxUtils {
    @JvmStatic
    fun fromRect(rect: GeoRect) = BoundingBox(null, rect.lowerLatitude, rect.leftLongitude, rect.upperLatitude, rect.rightLongitude)
}
