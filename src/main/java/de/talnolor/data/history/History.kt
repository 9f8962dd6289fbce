package de.talnolor.data.history

import talnolor.LocationType
import talnolor.StboardProfile
import talnolor.TripRequest

/**
 * The app's histories, stored on the device.
 */
object History {
    private val locationHistory by lazy { LocationHistoryRepository() }

    private val quickAccessLocationHistory by lazy {
        FilteredHistoryRepository(locationHistory, { it.data.quickAccessTimestamp != null }, LocationHistoryRepository.LocationHistoryComparator)
    }

    private val stationHistory by lazy {
        FilteredHistoryRepository(locationHistory, { it.data.location.type == LocationType.STATION }, HistoryItemComparator())
    }

    /** The places searched with and marked, stored. */
    @JvmStatic
    fun getLocationHistoryRepository(): LocationHistoryRepository = locationHistory

    @JvmStatic
    fun getLocationHistory(): HistoryRepository<SmartLocation> = locationHistory

    /** The saved places of quick access ("take me there"), in the order they were set up. */
    @JvmStatic
    fun getQuickAccessLocationHistory(): HistoryRepository<SmartLocation> = quickAccessLocationHistory

    /** The stations of the location history, favourites first. */
    @JvmStatic
    fun getStationHistory(): HistoryRepository<SmartLocation> = stationHistory

    private val stationTableHistory = HistoryRepository<StboardProfile>()

    /** The boards last shown, newest first. */
    @JvmStatic
    fun getStationTableHistory(): HistoryRepository<StboardProfile> = stationTableHistory

    private val connectionRequestHistory = HistoryRepository<TripRequest>()

    /** The trip requests last searched, newest first. */
    @JvmStatic
    fun getConnectionRequestHistory(): HistoryRepository<TripRequest> = connectionRequestHistory

    /** A board shown: it and its station go first in their histories. */
    @JvmStatic
    fun add(profile: StboardProfile) {
        val location = profile.location ?: return
        stationTableHistory.add(location.name, profile)
        locationHistory.put(SmartLocation(location))
    }
}
