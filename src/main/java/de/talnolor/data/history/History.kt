package de.talnolor.data.history

import android.content.Context
import de.talnolor.utils.AppUtils
import talnolor.Location
import talnolor.LocationType
import talnolor.StboardProfile
import talnolor.TripRequest

/**
 * The app's histories, stored on the device.
 */
object History {
    /** The histories of one application (a test's new application gets its own, as its files are its own). */
    private class Histories {
        val locationHistory = LocationHistoryRepository()
        val quickAccessLocationHistory = FilteredHistoryRepository(locationHistory,
            { it.isFavorite || it.data.quickAccessTimestamp != null }, LocationHistoryRepository.LocationHistoryComparator)
        val stationHistory = FilteredHistoryRepository(locationHistory, { it.data.location.type == LocationType.STATION }, HistoryItemComparator())
        val connectionRequestHistory = ConnectionRequestHistoryRepository()
        val stationTableHistory = HistoryRepository<StboardProfile>()
    }

    private var histories: Histories? = null
    private var historiesContext: Context? = null

    private val current: Histories
        @Synchronized get() {
            if (historiesContext !== AppUtils.context) {
                histories = Histories()
                historiesContext = AppUtils.context
            }
            return histories!!
        }

    /** The places searched with and marked, stored. */
    @JvmStatic
    fun getLocationHistoryRepository(): LocationHistoryRepository = current.locationHistory

    /** The trip searches last made, newest first, stored; some marked as favourites. */
    @JvmStatic
    fun getConnectionRequestHistory(): PersistedHistoryRepository<TripRequest> = current.connectionRequestHistory

    /** A trip search made: it and its places go first in their histories. */
    @JvmStatic
    fun add(request: TripRequest) {
        current.connectionRequestHistory.put(TripRequest(request))
        listOfNotNull(request.startLocation, request.targetLocation).filter { it.type != LocationType.CURRENT_POS }
            .forEach { current.locationHistory.put(SmartLocation(it)) }
    }

    /** The places last searched with, newest first. */
    @JvmStatic
    fun getLocationHistory(): LocationHistoryRepository = current.locationHistory

    /**
     * The places of quick access ("take me there"): the favourite places and those set up, in the
     * order they were set up.
     */
    @JvmStatic
    fun getQuickAccessLocationHistory(): HistoryRepository<SmartLocation> = current.quickAccessLocationHistory

    /** The stations of the location history, favourites first. */
    @JvmStatic
    fun getStationHistory(): HistoryRepository<SmartLocation> = current.stationHistory

    /** The boards last shown, newest first. */
    @JvmStatic
    fun getStationTableHistory(): HistoryRepository<StboardProfile> = current.stationTableHistory

    /** A place used (a station whose board opens): it goes first in the location history. */
    @JvmStatic
    fun add(location: Location) {
        current.locationHistory.put(SmartLocation(location))
    }

    /** A board shown: it and its station go first in their histories. */
    @JvmStatic
    fun add(profile: StboardProfile) {
        val location = profile.location ?: return
        current.stationTableHistory.add(location.name, profile)
        current.locationHistory.put(SmartLocation(location))
    }
}
