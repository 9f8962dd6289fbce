/*
 * Reconciles the task's markers with a new journey map in phases. It removes markers whose key is
 * gone, animates markers present in both, and creates markers on the main dispatcher for new
 * journeys with an enabled style. It then zooms the view model to bounds over the map and tracked
 * points, and finally cancels the task's update loop job. Cancellation is checked between phases,
 * and without a helper nothing runs.
 */
package talnolor

import de.talnolor.data.JourneyDetail
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.NearbyJourneyParams
import de.talnolor.maps.component.ZoomPositionBuilder
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class LiveJourneyAnimationCoroutine(
    val task: AnimateLiveJourneysTask,
    val journeys: Map<String, JourneyDetail>,
    val viewModel: MapViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val helper = this.task.helper ?: return
        val markers = this.task.markers
        // Markers without a journey, markers with a journey, and journeys without a marker
        val removedKeys = markers.keys.subtract(this.journeys.keys)
        // The keys are copied so that retainAll does not run on the markers map's own key view,
        // which would drop marker entries.
        val keptKeys = markers.keys.toMutableSet()
        keptKeys.retainAll(this.journeys.keys)
        val addedKeys = this.journeys.keys.subtract(markers.keys)
        // Throws a CancellationException if the scope is cancelled, so no later phase starts.
        scope.ensureActive()
        for (key in removedKeys) {
            val marker = markers[key]
            if (marker != null) {
                this.task.removeMarker(marker, key)
            }
        }
        scope.ensureActive()
        for (key in keptKeys) {
            val marker = markers[key]
            if (marker != null) {
                val journey = this.journeys[key]
                // The key came from both key sets, so the journey lookup finds an entry even
                // though its type is nullable.
                AnimateLiveJourneysTask.animate(this.task, marker, journey, helper)
            }
        }
        scope.ensureActive()
        for (key in addedKeys) {
            val journey = this.journeys[key]
            // Journeys with no handle are skipped and get no marker.
            if (journey?.journey?.handle != null) {
                val style = helper.findStyle(journey.journey)
                if (style != null && style.enabled) {
                    val computeMarkerIcon =
                        helper.resolveIcon(style, journey, this.task.mapState?.hasPrimaryMap() == true)

                    val params = NearbyJourneyParams(
                        journey,
                        computeMarkerIcon.icon,
                        computeMarkerIcon.selectedIcon,
                        0,
                        this.task.markerOptionsFactory
                            .create(journey, this.task.mapState?.hasPrimaryMap() == true, this.task.context),
                        computeMarkerIcon.anchor,
                        style
                    )
                    // withContext suspends until the marker is created on the main thread; the
                    // loop itself stays on the caller's dispatcher.
                    withContext(Dispatchers.Main, LiveJourneyAnimationCoroutine3(this.task, params, journey))
                }
            }
        }
        scope.ensureActive()
        val mapState = this.task.mapState
        if (mapState != null) {
            val points = ArrayList<GeoPoint>()
            if (mapState.hasPrimaryMap()) {
                val primaryMapData = mapState.primaryMap?.get()
                if (primaryMapData != null) {
                    MapTrackingState.geoPoints(primaryMapData).toCollection(points)
                }
            }
            if (mapState.hasSecondaryMap()) {
                val secondaryMapData = mapState.secondaryMap?.get()
                if (secondaryMapData != null) {
                    MapTrackingState.geoPoints(secondaryMapData).toCollection(points)
                }
            }
            // Zooming needs at least two map points and a non-empty tracked list; e.g. one
            // primary, one secondary and three tracked points give five bounds points.
            if (points.size >= 2) {
                val list = mapState.trackedPoints
                if (!list.isEmpty()) {
                    // toCollection appends to points and returns that same list, so the bounds
                    // cover map and tracked points together.
                    val boundsPoints = list.toCollection(points)
                    val zoomPosition = ZoomPositionBuilder().setBoundsValue(
                        *boundsPoints.toTypedArray()
                    )
                    this.viewModel.zoomTo(zoomPosition)
                }
            }
        }
        scope.coroutineContext.ensureActive()
        val updateLoop = this.task.updateLoop
        val job = updateLoop.job
        if (job != null && updateLoop.scope != null) {
            // The job is cancelled only when both the job and the loop's scope are set.
            job.cancel(null)
        }
    }

}
