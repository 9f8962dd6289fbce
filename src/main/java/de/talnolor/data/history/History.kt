package de.talnolor.data.history

import talnolor.LocationType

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
}
