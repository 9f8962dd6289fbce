package talnolor

import androidx.core.os.bundleOf
import de.talnolor.app.menu.navigationactions.StationTable

/**
 * Shows the departure board with a board request; with showResults the board searches at once.
 */
object StationTableNavigator {

    /** replaceCurrent drops the board shown now; keepTime is for the board, which keeps the request's time. */
    @JvmStatic
    fun showStationTable(
        navigation: ViewNavigation,
        request: StboardProfile,
        showResults: Boolean,
        replaceCurrent: Boolean,
        keepTime: Boolean,
    ) {
        // The board's request screen shows the request it holds; a new one takes the stack's root.
        DepartureRequestState.set(request)
        val board = StationTableRequestFragment().apply { arguments = bundleOf("ARG_STATION_TABLE_START_SEARCH" to showResults) }
        navigation.showView(board, StationTable, 12)
    }
}
