package de.talnolor.data

import talnolor.GeoPoint

/**
 * The path of a journey or section on the map, in parts of one style each.
 */
data class RouteGeometry(val parts: List<RoutePart>) {
    /** All points of the path in order. */
    val points: List<GeoPoint> get() = parts.flatMap { it.elements }
}
