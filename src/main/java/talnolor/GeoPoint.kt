/*
 * Stores a coordinate as whole micro-degrees, so equality and hashing are exact integer
 * comparisons.
 */
package talnolor

import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

/**
 * A WGS84 position held as micro-degrees (E6); the Double constructor and accessors convert.
 */
@Serializable
class GeoPoint(val latitudeE6: Int, val longitudeE6: Int) {

    /**
     * Rounds to the nearest micro-degree: 52.5200066 becomes 52520007.
     */
    constructor(latitude: Double, longitude: Double) : this((latitude * 1E6).roundToInt(), (longitude * 1E6).roundToInt())

    val latitude: Double
        get() = latitudeE6 / 1E6

    val longitude: Double
        get() = longitudeE6 / 1E6

    /**
     * Valid means at most 90 degrees latitude and 180 degrees longitude either way; the point 0,0
     * is also invalid.
     */
    val isValid: Boolean
        get() = latitudeE6 in -90_000_000..90_000_000 && longitudeE6 in -180_000_000..180_000_000 && (latitudeE6 != 0 || longitudeE6 != 0)

    override fun equals(other: Any?) = other is GeoPoint && other.latitudeE6 == latitudeE6 && other.longitudeE6 == longitudeE6

    override fun hashCode() = 31 * latitudeE6 + longitudeE6

    override fun toString() = "$latitude,$longitude"
}
