package de.talnolor.maps

import android.graphics.Bitmap
import de.talnolor.data.JourneyDetail
import talnolor.GeoPoint
import talnolor.Location

/** A line or area the map draws. */
interface MapShape

/** A line through points, e.g. a journey's way. */
class MapLine(val lineAsList: List<GeoPoint>, val color: Int? = null) : MapShape

/** An area, e.g. the one a service covers. */
class MapArea(val outline: List<GeoPoint>, val title: String? = null) : MapShape

/** How a location shows on the map. */
enum class LocationParamsType { NORMAL, HIGHLIGHTED }

/** A location marker: the location, how it shows, its icon and which markers it covers. */
data class LocationParams(
    val location: Location,
    val type: LocationParamsType = LocationParamsType.NORMAL,
    val icon: Bitmap? = null,
    val zIndex: Int = 0,
)

/** A running journey near the map's area, to show with its flyout. */
class NearbyJourneyParams(val journey: JourneyDetail)
