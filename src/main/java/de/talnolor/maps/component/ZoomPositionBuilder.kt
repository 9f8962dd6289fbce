package de.talnolor.maps.component

import talnolor.GeoPoint

/** Where a map zooms to: around points, or to the current position. */
class ZoomPositionBuilder {
    var bounds: List<GeoPoint> = emptyList()
        private set
    private var currentPosition = false

    fun setBoundsValue(vararg points: GeoPoint?) = apply { bounds = points.filterNotNull() }

    fun setZoomCurrentPosition(zoomCurrentPosition: Boolean) = apply { currentPosition = zoomCurrentPosition }

    fun zoomCurrentPosition(): Boolean = currentPosition
}
