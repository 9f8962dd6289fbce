/*
 * Holds an axis-aligned latitude/longitude box as two corner points, the lower left and the upper
 * right. It can be built from two points, from four E6 integers, from the first two entries of a
 * list (sorted per axis), or through the companion's bounding box of any number of points. Getters
 * expose the corners in degrees and in E6 units, center averages the E6 values, and contains tests
 * a point against the E6 bounds.
 */
package de.talnolor.data

import de.talnolor.utils.GeoUtils
import talnolor.GeoPoint
import kotlinx.serialization.Serializable

/**
 * An immutable rectangle defined by its lower left and upper right corners.
 */
@Serializable
class GeoRect {

    val lowerLeft: GeoPoint
    val upperRight: GeoPoint

    constructor(lowerLeft: GeoPoint, upperRight: GeoPoint) {
        this.lowerLeft = lowerLeft
        this.upperRight = upperRight
    }

    /**
     * Creates a rectangle from the E6 coordinates of its lower left and upper right corners.
     */
    constructor(
        lowerLatitudeE6: Int, lowerLongitudeE6: Int,
        upperLatitudeE6: Int, upperLongitudeE6: Int
    ) : this(GeoPoint(lowerLatitudeE6, lowerLongitudeE6), GeoPoint(upperLatitudeE6, upperLongitudeE6))

    /**
     * Creates the rectangle spanned by the first two points of [bounds].
     */
    constructor(bounds: List<GeoPoint>) {
        // Only the first two points are read, and any further entries are ignored; per axis the
        // smaller value goes to lowerLeft and the larger to upperRight, so the input order does
        // not matter. For example, (lat 7, lon 3) and (lat 5, lon 9) give lowerLeft (5, 3) and
        // upperRight (7, 9).
        require(bounds.size >= 2)
        val lowerLatitudeE6 = if (bounds[0].latitudeE6 > bounds[1].latitudeE6) bounds[1].latitudeE6 else bounds[0].latitudeE6
        val upperLatitudeE6 = if (bounds[0].latitudeE6 < bounds[1].latitudeE6) bounds[1].latitudeE6 else bounds[0].latitudeE6
        val lowerLongitudeE6 = if (bounds[0].longitudeE6 > bounds[1].longitudeE6) bounds[1].longitudeE6 else bounds[0].longitudeE6
        val upperLongitudeE6 = if (bounds[0].longitudeE6 < bounds[1].longitudeE6) bounds[1].longitudeE6 else bounds[0].longitudeE6
        lowerLeft = GeoPoint(lowerLatitudeE6, lowerLongitudeE6)
        upperRight = GeoPoint(upperLatitudeE6, upperLongitudeE6)
    }

    val leftLongitude: Double
        get() = lowerLeft.longitude
    val lowerLatitude: Double
        get() = lowerLeft.latitude
    val rightLongitude: Double
        get() = upperRight.longitude
    val upperLatitude: Double
        get() = upperRight.latitude
    val center: GeoPoint
        get() {
            // Integer division truncates, so corner latitudes of 1 and 4 in E6 units give a center
            // latitude of 2.
            return GeoPoint(
                (lowerLeft.latitudeE6 + upperRight.latitudeE6) / 2, (lowerLeft.longitudeE6
                        + upperRight.longitudeE6) / 2
            )
        }

    fun toArray(): Array<GeoPoint> {
        return arrayOf(lowerLeft, upperRight)
    }

    override fun toString(): String {
        return "($lowerLeft, $upperRight)"
    }

    operator fun contains(point: GeoPoint?): Boolean {
        // A null point yields false, and points lying exactly on an edge or corner count as inside
        // because every comparison is inclusive.
        return (point != null && lowerLeft.latitudeE6 <= point.latitudeE6 && point.latitudeE6 <= upperRight.latitudeE6
                && lowerLeft.longitudeE6 <= point.longitudeE6 && point.longitudeE6 <= upperRight.longitudeE6)
    }

    val lowerLatitudeE6: Int
        get() = lowerLeft.latitudeE6
    val leftLongitudeE6: Int
        get() = lowerLeft.longitudeE6
    val upperLatitudeE6: Int
        get() = upperRight.latitudeE6
    val rightLongitudeE6: Int
        get() = upperRight.longitudeE6

    companion object {
        /**
         * Creates the bounding box of the given points.
         *
         * @return new instance of [GeoRect] enclosing all given points.
         */
        fun ofBounds(bounds: List<GeoPoint>): GeoRect {
            // Index 0 of the array returned by GeoUtils.buildBoundingBox becomes lowerLeft and
            // index 1 becomes upperRight.
            val boundingBox = GeoUtils.buildBoundingBox(*bounds.toTypedArray())
            return GeoRect(boundingBox[0], boundingBox[1])
        }
    }

}
