package talnolor

import android.content.Context

/** The timetable services the screens load their data from, each talking to the configured server. */
object RepositoryProvider {
    @JvmStatic
    fun getLocationService(context: Context): LocationService =
        LocationService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())

    @JvmStatic
    fun get(context: Context): LocationService = getLocationService(context)

    /** Location searches for code that waits for them (widgets' services), with their cache file. */
    @JvmStatic
    fun getLocationRepository(context: Context): LocationRepository = LocationRepository(getLocationService(context))
}

/** Location searches that block until answered; a cache mode keeps answers in a file or reads them from it. */
class LocationRepository(private val service: LocationService) {
    fun setCacheMode(mode: CacheMode, filename: String) = service.setCacheMode(mode, filename)

    /** The locations near a position, nearest first. */
    fun locGeoPosSearchBlocking(request: LocationRequest): List<Location> = BlockingUtils.runBlocking { service.geoPositionLocations(request) }

    /** The locations matching a name (or, read from a cache file, the ones stored there). */
    fun locationMatchSearchBlocking(request: LocationMatchRequest): List<Location> = BlockingUtils.runBlocking { service.searchLocations(request) }
}
