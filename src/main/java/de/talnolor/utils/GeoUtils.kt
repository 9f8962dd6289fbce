package de.talnolor.utils

import de.talnolor.data.GeoRect
import de.talnolor.data.Section
import talnolor.GeoPoint
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Geometry on WGS84 points: distances, bounding boxes, containment.
 */
object GeoUtils {

    /** The great-circle distance of two points in metres. */
    @JvmStatic
    fun distance(a: GeoPoint, b: GeoPoint): Int {
        val lat1 = Math.toRadians(a.latitude)
        val lat2 = Math.toRadians(b.latitude)
        val h = sin((lat2 - lat1) / 2).pow(2) +
            cos(lat1) * cos(lat2) * sin(Math.toRadians(b.longitude - a.longitude) / 2).pow(2)
        return (2 * 6_371_000.0 * asin(sqrt(h))).roundToInt()
    }

    /** Lower left and upper right corner of the box enclosing all points. */
    @JvmStatic
    fun buildBoundingBox(vararg points: GeoPoint): Array<GeoPoint> {
        require(points.isNotEmpty())
        return arrayOf(
            GeoPoint(points.minOf { it.latitudeE6 }, points.minOf { it.longitudeE6 }),
            GeoPoint(points.maxOf { it.latitudeE6 }, points.maxOf { it.longitudeE6 }),
        )
    }

    /** Whether the point lies in the rectangle; without a rectangle every point does, a missing point never. */
    @JvmStatic
    fun isPointInRect(point: GeoPoint?, rect: GeoRect?): Boolean = point != null && (rect == null || point in rect)

    /** The points to show a section of a connection: its stops. */
    @JvmStatic
    fun getPointsForZoomInMap(section: Section): Array<GeoPoint> = section.stops.mapNotNull { it.location.geoPoint }.toTypedArray()
}
