package de.talnolor.data.history

/**
 * The app's histories. The favourites part brings the stored ones.
 */
object History {
    private val quickAccessLocationHistory = HistoryRepository<SmartLocation>()

    /** The saved places of quick access ("take me there"). */
    @JvmStatic
    fun getQuickAccessLocationHistory(): HistoryRepository<SmartLocation> = quickAccessLocationHistory
}
