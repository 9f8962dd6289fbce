package de.talnolor.data

import talnolor.GeoPoint

/**
 * A run of a path drawn in one style (none: the product's own).
 */
data class RoutePart(val elements: List<GeoPoint>, val style: LineAppearance?)
