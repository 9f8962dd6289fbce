package talnolor

import kotlinx.serialization.Serializable

/** What the flyout of a live map's journey shows: the stops it runs between, the button to its details. */
@Serializable
data class MapStationFilter(val showContent: Boolean = true, val hideMore: Boolean = false)
