package talnolor

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.talnolor.utils.AppUtils

/**
 * Checks a board request on its own thread and tells [callback] on the UI thread: a board needs a
 * station (or a place) to show; a station's name as it was typed is checked first.
 */
class StationTableRequestRunner(
    private val activity: FragmentActivity,
    private val screen: TalnolorView,
    private val navigation: ViewNavigation,
    private val permissionsRequest: PermissionsRequest,
    private val fragmentManager: FragmentManager,
    private val profile: StboardProfile,
    private val callback: StationTableRequestTask.Callback,
) : Runnable {
    override fun run() {
        val location = profile.location
        AppUtils.runOnUiThread {
            if (location == null) {
                callback.onError(profile, ValidationStatus.FI_INCOMPLETE_STATION, null)
            } else if (location.isToRefine) {
                // a name as it was typed (a link's): the stations of that name to choose from (the
                // input check), the board of the one chosen (600, the board's station)
                LocationProxyScreen.show(navigation, location, LocationProxyRequest("stationBoardLocation", 600), 1, false)
            } else {
                callback.onSuccess(profile)
            }
        }
    }
}
