package de.talnolor.maps.component

import de.talnolor.data.GeoRect
import talnolor.GeoPoint

/**
 * Where the map's camera shall go: the points to show or the current position, the zoom, padding
 * and whether to animate.
 */
class ZoomPositionBuilder {
    var bounds: List<GeoPoint> = emptyList()
        private set
    var zoom: Float? = null
        private set
    var isAnimated: Boolean = false
        private set
    var padding: Int? = null
        private set
    var isBoundingBoxRecreation: Boolean = false
        private set
    /** The camera's bearing and tilt in degrees, when set. */
    var bearing: Float? = null
        private set
    var tilt: Float? = null
        private set
    private var currentPosition = false

    fun setBoundsValue(vararg points: GeoPoint?) = apply { bounds = points.filterNotNull() }

    fun setBoundsValue(rect: GeoRect?) = apply { bounds = rect?.toArray()?.toList().orEmpty() }

    fun setZoomValue(zoom: Float?) = apply { this.zoom = zoom }

    fun setBearingValue(bearing: Float?) = apply { this.bearing = bearing }

    fun setTiltValue(tilt: Float?) = apply { this.tilt = tilt }

    fun setIsAnimated(animated: Boolean) = apply { isAnimated = animated }

    fun setPadding(padding: Int?) = apply { this.padding = padding }

    fun setIsBoundingBoxRecreation(recreation: Boolean) = apply { isBoundingBoxRecreation = recreation }

    /** Whether the camera goes to the current position. */
    fun zoomCurrentPosition(): Boolean = currentPosition

    fun setZoomCurrentPosition(zoomCurrentPosition: Boolean) = apply { currentPosition = zoomCurrentPosition }

    companion object {
        const val DEFAULT_ZOOM_LEVEL = 16f
    }
}
