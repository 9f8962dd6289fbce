/*
 * Shows a list of locations near one given location and reports a chosen one back as a fragment
 * result. newInstance packs the location, its accuracy, the locating type and options into
 * arguments. onAttach reads them into fields and builds the adapter, and onResume starts the
 * nearby search while searchState is idle. LocationSearchCallback marks the search finished and
 * either hands the list to showLocations or shows a message. searchState, locations and the
 * adapter are shared by these paths, and the state checks run under the fragment's own monitor.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.getLocation
import de.talnolor.utils.getLocationList
import de.talnolor.utils.putLocation
import de.talnolor.utils.setVisible

/*
Shows the locations found near a given location.
Starts the nearby search if needed.
 */
open class LocationVerifyFragment : TalnolorView() {

    /**
     * Set only from the arguments in onAttach; while it is null, sendResult sends nothing.
     */
    var locationRequest: LocationResultRequest? = null
    /**
     * Last list accepted by showLocations, kept so it can be applied again once the adapter
     * exists.
     */
    var locations: List<Location>? = null

    var location: Location? = null
    var locatingType = LOCATING_TYPE_NONE
    var showFavoriteButtons: Boolean? = false
    /**
     * Goes from idle to searching in startSearch, and to finished when the search ends or a result
     * list comes with the arguments. This class never sets it back to idle, so onResume only
     * starts a search while none has begun.
     */
    var searchState = SEARCHSTATE_IDLE

    var adapter: LocationListAdapter? = null

    var emptyView: ViewGroup? = null

    var locationSearchTask: LocationSearchTask? = null


    /**
     * Builds the result bundle and delivers it under the request's requestKey. The cancel flag is
     * always written, but the location key is left out when location is null.
     */
    fun sendResult(location: Location?, isCanceledByUser: Boolean) {

        // Zurückmelden
        locationRequest?.let { request ->
            val bundle = Bundle()
            bundle.putSerializable("LocationSearch.ResultId", request.resultId)
            bundle.putBoolean("LocationSearch.Canceled", isCanceledByUser)
            if (location != null) {
                bundle.putLocation("LocationSearch.ResultLocation", location)
            }
            FragmentResultHelper.setResult(bundle, this, request.requestKey)
        }
    }

    inner class LocationSearchCallback : LocationSearchListener {
        override fun onSearchStarted() { // wird hier nicht verwendet
        }

        /**
         * A null or empty list counts as no result: a message is posted to the UI thread if the
         * fragment still has a context, and the list already shown stays in place.
         */
        override fun onLocationsFound(list: List<Location>?) {
            searchState = SEARCHSTATE_FINISHED
            if (list != null && list.size > 0) {
                showLocations(list)
            } else if (context != null) {
                val message = getString(R.string.haf_no_locations_nearby)
                AppUtils.runOnUiThread(ShowMessageRunnable(this@LocationVerifyFragment, requireContext(), message))
            }
        }

        override fun onCancel() {
            searchState = SEARCHSTATE_FINISHED
        }

        override fun onError(error: ErrorMessage) {
            // Without a context it returns before touching searchState, so the state stays at
            // searching.
            val context = getContext() ?: return
            searchState = SEARCHSTATE_FINISHED
            AppUtils.runOnUiThread(ShowMessageRunnable(this@LocationVerifyFragment, context, ErrorMessageFormatter.formatErrorForOutput(context, error)))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Args checken & store in fields
        val args = arguments
        if (args != null) {
            (args.getSerializable("LocationSearch.LocationResult") as? LocationResultRequest)?.let {request ->
                locationRequest = request
            }

            locatingType = args.getInt("LocationVerify.LocatingType", LOCATING_TYPE_NONE)
            showFavoriteButtons = args.getBoolean("LocationVerify.ShowFavoriteButtons")
            location = args.getLocation("LocationVerify.Location")


            location?.let { location ->
                // Falls eine Genauigkeit mitkommt, wird location damit aktualisiert
                val accuracyInMeters: Int = args.getInt("LocationVerify.Location.Accuracy", -1)
                // The -1 default marks a missing key, and takeIf turns any negative value into
                // null. For example, a stored 25 gives accuracyInMeters 25, and an absent key
                // gives null.
                this.location = location.copy(accuracyInMeters = accuracyInMeters.takeIf { it >= 0 })
            }

            // A list passed in the arguments is shown directly and marks the search finished,
            // which keeps onResume from searching. On first attach the adapter is still null here,
            // so only locations is stored.
            args.getLocationList("LocationVerify.resultList")?.let { results ->
                // Resultliste wurde bereits mitgegeben, anzeigen
                showLocations(results)
                searchState = SEARCHSTATE_FINISHED
            }
        }

        this.adapter = LocationListAdapter(requireContext(), LocationClickHandler(this@LocationVerifyFragment))
        // Applies the stored list again now that the adapter exists; it returns at once when no
        // list was stored.
        showLocations(locations)

        hasMenu = true
        addMenuAction(LocationVerifyMenuItem(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        // die grafische Ansicht bauen

        val result = inflater.inflate(R.layout.haf_screen_verifylist, container, false)

        emptyView = result.findViewById(android.R.id.empty)
        // Visibility is set here only when a list is already known; otherwise the layout's own
        // setting stays until showLocations runs.
        locations?.let {
            emptyView.setVisible(it.isEmpty())
        }


        val resultList = result.findViewById<RecyclerView>(R.id.list_locations)
        resultList.adapter = adapter


        // letzte bekannte Position abfragen
        val compassManager = SimpleCurrentPositionResolver(requireContext())
        compassManager.getLastPosition(LastPositionCallback(this@LocationVerifyFragment))

        return result
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels the last search task this fragment started, if there is one.
        locationSearchTask?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // ggf starten wir jetzt die suche
        synchronized(this) {
            // Uses the same monitor as startSearch and the @Synchronized showLocations, so this
            // idle check cannot interleave with the switch to searching.
            if (searchState == SEARCHSTATE_IDLE) {
                startSearch()
            }
        }

        Webbug.trackScreen(requireActivity(), "locationsearch-stationsnearby")
    }


    fun startSearch() {
        synchronized(this) {
            if (searchState == SEARCHSTATE_SEARCHING) {
                // bereits aktiv
                return
            }
            // A missing location leaves the state idle, so the next onResume tries again.
            if (location == null) {
                // Keine Position, keine Suche
                return
            }
            searchState = SEARCHSTATE_SEARCHING
            // Suche starten
            var locationRequest: LocationRequest? = null
            var locationQuery: LocationQuery? = null
            // With LOCATING_TYPE_NONE the search is a LocationRequest built around the location
            // itself. Any other type becomes a LocationQuery with a minimum radius.
            if (locatingType == LOCATING_TYPE_NONE) {
                locationRequest = LocationRequest(LocationRef(location!!))
            } else {
                var minRadius = 0
                // bei Ortungstyp 4 erst ab 1000m suchen
                if (locatingType == 4) {
                    minRadius = 1000
                }
                locationQuery = LocationQuery(minRadius, location!!)
            }
            val repository = RepositoryProvider.getLocationService(requireContext())
            locationSearchTask = LocationSearchTask(repository, locationRequest, locationQuery)
            locationSearchTask!!.setListener(LocationSearchCallback())
            locationSearchTask!!.start()
        }
    }

    /**
     * Returns without change when the list is null or the fragment is detached. Otherwise it
     * stores the list, wraps each location in a LocationListItem and submits the items; an empty
     * list makes the empty view visible.
     */
    @Synchronized
    fun showLocations(list: List<Location>?) {
        val context = this.context
        if (list == null || context == null) {
            return
        }
        locations = list
        val items = list.map { LocationListItem(it, context, showFavoriteButtons == true) }
        adapter?.submitList(items)
        

        emptyView.setVisible(items.isEmpty())

    }

    companion object {
        const val LOCATING_TYPE_NONE = 0

        /**
         * Puts no result list in the arguments, so the new fragment starts its own search on its
         * first resume. Accuracy is only written when present, which matches the -1 default read
         * in onAttach.
         */
        @JvmStatic
        fun newInstance(navigator: ViewNavigation, location: Location, locationRequest: LocationResultRequest?, locatingType: Int, showFavoriteButtons: Boolean) {
            val fragment = LocationVerifyFragment()
            val args = Bundle()
            args.putSerializable("LocationSearch.LocationResult", locationRequest)
            args.putLocation("LocationVerify.Location", location)
            args.putInt("LocationVerify.LocatingType", locatingType)
            location.accuracyInMeters?.let { accuracy ->
                args.putInt("LocationVerify.Location.Accuracy", accuracy)
            }
            args.putBoolean("LocationVerify.ShowFavoriteButtons", showFavoriteButtons)
            fragment.arguments = args
            navigator.showView(fragment, null, 7)
        }
    }
}

private const val SEARCHSTATE_IDLE = 1
private const val SEARCHSTATE_SEARCHING = 2
private const val SEARCHSTATE_FINISHED = 3
