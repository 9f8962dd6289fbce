package talnolor

import de.talnolor.maps.component.ZoomPositionBuilder

/** What a newly shown map screen starts with: a zoom position, or a location to select. */
class MapScreenParams {
    var zoomPosition: ZoomPositionBuilder? = null
    var location: Location? = null
    var selectLocation = false
}
