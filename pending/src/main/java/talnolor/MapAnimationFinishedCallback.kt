/*
 * When a map animation ends, copies the map's zoom and center into MapScreen's saved fields.
 */
package talnolor

import de.talnolor.maps.MapAnimationCallback

internal class MapAnimationFinishedCallback(private val owner: MapScreen) : MapAnimationCallback {

    override fun animationFinished() {
        owner.savedZoomLevel = owner.map.zoomLevel
        owner.savedCenter = owner.map.center
    }
}
