package talnolor

import de.talnolor.maps.events.CameraEvent
import de.talnolor.maps.pojo.MapMode

/** Whether the map follows a train or the position, or the user moves it freely. */
enum class MapUiState { FREE, FOLLOW }

/** What the map's hint shows about: the last camera move, the follow state, whether it is shown. */
data class MapHintState(val cameraEvent: CameraEvent?, val mapState: MapUiState?, val visible: Boolean)

/** Whether the user is moving the map (a gesture is going on). */
data class MapGestureState(val moving: Boolean)

/** The base map a map shows; [custom] for a tile layer, not the system map. */
data class MapModeSelection(val mode: MapMode, val custom: Boolean)

/** A base map drawn as tile layer. */
class MapModeLayer(val mode: MapMode)

/** A map style (JSON of the map implementation), e.g. for the night. */
class MapStyleInfo(val json: String)

/** A location to select on the map and how: zoom, its marker, whether to zoom out to it, whether the map asked. */
data class SelectionRequest(
    val zoom: Float,
    val locationParams: de.talnolor.maps.LocationParams?,
    val location: Location,
    val noZoomOut: Boolean,
    val fromMap: Boolean,
    val withProject: Boolean,
)
