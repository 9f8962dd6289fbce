package de.talnolor.data

/**
 * The path of a journey or section on the map, in parts of one style each.
 */
data class RouteGeometry(val parts: List<RoutePart>)
