package talnolor

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.getLocation
import de.talnolor.utils.putLocation
import java.io.Serializable

/** Where the location chosen on a screen goes back to: the result key and the id it carries. */
class LocationResultRequest @JvmOverloads constructor(val requestKey: String, val resultId: Int, val flags: Int = 0) : Serializable

/** The input check under the names the request screens know it by. */
typealias LocationProxyRequest = LocationResultRequest

object LocationProxyScreen {
    @JvmStatic
    fun show(navigator: ViewNavigation, location: Location, request: LocationResultRequest?, locatingType: Int, showFavoriteButtons: Boolean) =
        LocationVerifyFragment.newInstance(navigator, location, request, locatingType, showFavoriteButtons)
}

/** Shows a message of the input check in the place of its list. */
class ShowMessageRunnable(private val fragment: LocationVerifyFragment, private val context: Context, private val message: CharSequence?) : Runnable {
    override fun run() {
        (fragment.emptyView?.findViewById<TextView>(R.id.text_locations_empty))?.text = message
        fragment.emptyView?.visibility = android.view.View.VISIBLE
    }
}

/** Without a location of its own the input check searches near the device's last position. */
class LastPositionCallback(private val fragment: LocationVerifyFragment) : LocationResultListener {
    override fun onLocation(resultId: Int, location: Location?) {
        if (fragment.location == null && location != null) {
            fragment.location = location
            fragment.startSearch()
        }
    }
}

/** Searches again. */
class LocationVerifyMenuItem(private val fragment: LocationVerifyFragment) : MenuAction(R.string.haf_refresh) {
    override fun run() {
        fragment.searchState = 1
        fragment.startSearch()
    }
}

/**
 * The nearby stations tab of the board's history: the input check around the location of its
 * arguments ("ARG_LOCATION_KEY", the current position), answering under "ARG_REQUEST_KEY".
 */
class NearbyStationsFragment : LocationVerifyFragment() {
    override fun onAttach(context: Context) {
        arguments?.let { args ->
            if (!args.containsKey("LocationVerify.Location")) {
                args.putLocation("LocationVerify.Location", args.getLocation("ARG_LOCATION_KEY"))
                args.putInt("LocationVerify.LocatingType", 2)
                args.putSerializable("LocationSearch.LocationResult", LocationResultRequest(args.getString("ARG_REQUEST_KEY", ""), 600))
            }
        }
        super.onAttach(context)
    }
}
