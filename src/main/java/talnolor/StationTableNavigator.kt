package talnolor

import de.talnolor.app.menu.navigationactions.StationTable

/**
 * Shows the departure board with a board request; with showResults the board searches at once.
 */
object StationTableNavigator {

    /** The board request last shown and whether to search at once, until the board takes it up. */
    @JvmStatic
    var pendingRequest: StboardProfile? = null

    @JvmStatic
    var pendingSearch = false

    /** replaceCurrent drops the board shown now; keepTime is for the board, which keeps the request's time. */
    @JvmStatic
    fun showStationTable(
        navigation: ViewNavigation,
        request: StboardProfile,
        showResults: Boolean,
        replaceCurrent: Boolean,
        keepTime: Boolean,
    ) {
        pendingRequest = request
        pendingSearch = showResults
        if (replaceCurrent && navigation.currentStack == StationTable) {
            navigation.removeTop()
        }
        navigation.setStack(StationTable, true)
    }
}
