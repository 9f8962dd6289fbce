package de.talnolor.maps.events

import de.talnolor.maps.component.ZoomPositionBuilder
import talnolor.GeoPoint

/** Where the map's camera is after it moved: the visible area (lower left, upper right), zoom and centre. */
class CameraEvent(val bounds: Array<GeoPoint>?, val zoom: Float?, val center: GeoPoint?) {
    fun toZoomPositionBuilder(): ZoomPositionBuilder =
        ZoomPositionBuilder().setBoundsValue(*bounds.orEmpty()).setZoomValue(zoom)
}
