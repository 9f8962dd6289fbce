package de.talnolor.data.history

import talnolor.StboardProfile

/**
 * The app's histories. The favourites part brings the stored ones.
 */
object History {
    private val quickAccessLocationHistory = HistoryRepository<SmartLocation>()

    /** The saved places of quick access ("take me there"). */
    @JvmStatic
    fun getQuickAccessLocationHistory(): HistoryRepository<SmartLocation> = quickAccessLocationHistory

    private val locationHistory = HistoryRepository<SmartLocation>()
    private val stationTableHistory = HistoryRepository<StboardProfile>()

    /** The places last searched with, newest first. */
    @JvmStatic
    fun getLocationHistory(): HistoryRepository<SmartLocation> = locationHistory

    /** The boards last shown, newest first. */
    @JvmStatic
    fun getStationTableHistory(): HistoryRepository<StboardProfile> = stationTableHistory

    /** A board shown: it and its station go first in their histories. */
    @JvmStatic
    fun add(profile: StboardProfile) {
        val location = profile.location ?: return
        stationTableHistory.add(location.name, profile)
        locationHistory.add(location.name, SmartLocation(location))
    }
}
