package talnolor

import kotlinx.serialization.Serializable
import kotlin.math.roundToInt

/**
 * A coordinate of the timetable protocol ("crd"): x is the longitude, y the latitude, both in
 * micro-degrees.
 */
@Serializable
class TripPosition(val x: Int, val y: Int) {
    constructor(longitude: Double, latitude: Double) : this((longitude * 1E6).roundToInt(), (latitude * 1E6).roundToInt())

    val latitude: Double
        get() = y / 1E6

    val longitude: Double
        get() = x / 1E6
}
