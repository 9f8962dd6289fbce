/*
 * Shows departures for stations near the device's position in a pager, with an optional product
 * filter bar. Location fixes arrive through onLocationChanged, which starts a LocationSearchTask
 * once the device has moved far enough, and attaches a NearbyDeparturesListener built with this
 * view. updateLocations copies the stations found into the HomeScreenPagerAdapter and rebuilds its
 * tabs. onShow must run before the location and visibility callbacks, because it creates the
 * adapter they use and lock on. updateMessage uses the filter, the items and errorMessage to pick
 * the empty or error text it posts to the UI thread, and refreshEnabled makes that work follow
 * visibility.
 */
package de.talnolor.home.view

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import de.talnolor.android.R
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.history.History
import de.talnolor.data.history.HistoryItem
import de.talnolor.data.history.SmartLocation
import de.talnolor.positioning.GeoPositioning
import de.talnolor.tracking.data.TrackingParam
import de.talnolor.ui.view.LocationView
import de.talnolor.ui.view.ProductAndFavoriteFilterBar
import de.talnolor.utils.AppUtils
import de.talnolor.utils.GeoUtils
import de.talnolor.utils.LocationUtils
import talnolor.FilterDefaults
import talnolor.FilterViewModel
import talnolor.GeoPoint
import talnolor.HomeScreenPagerAdapter
import talnolor.Location
import talnolor.LocationEntry
import talnolor.LocationSearchTask
import talnolor.LocationRef
import talnolor.LocationRequest
import talnolor.LocationType
import talnolor.LocationViewHelper
import talnolor.NearbyDeparturesListener
import talnolor.ProductFlags
import talnolor.ProductSelectionListener
import talnolor.RepositoryProvider
import talnolor.RequestOptionsConfig
import talnolor.RequestProfile
import talnolor.SampleTripSettings
import talnolor.TalnolorView as Screen
import talnolor.StationTableAdapter
import talnolor.Stoppable
import talnolor.Timestamp
import talnolor.ViewStateUpdate
import talnolor.addListener
import talnolor.removeListener
import java.util.Vector

class HomeModuleNearbyDeparturesView(
    context: FragmentActivity
) : HomeModulePagerView(context, 0), LocationCallback, Stoppable, ModuleShowCallback {

    /**
     * Starts with every non-sign bit of the flags set, and is bound to the filter bar in onShow
     * only when showFilter is true.
     */
    @JvmField
    val filterViewModel = FilterViewModel(ProductFlags(Int.MAX_VALUE), FilterDefaults.FilterKeys.STB_NEARBY_HOME)
    @JvmField
    var locationListener: NearbyDeparturesListener? = null
    /**
     * Fix that started the last search, not the latest fix. A failed or unpermitted fix sets it to
     * null, and updateLocations then does nothing.
     */
    @JvmField
    var position: GeoPositioning? = null
    /**
     * Created anew on every onShow. The instance also serves as the lock for items,
     * positioningLocation and tabs.
     */
    @JvmField
    var departureData: HomeScreenPagerAdapter? = null
    /**
     * Stations that onShow and onHiddenChanged hand to updateLocations.
     */
    @JvmField
    var locations: List<Location>? = null
    @JvmField
    var requestProfile: RequestProfile? = null
    /**
     * The running search and its listener are kept together, so the listener can be detached
     * before the task is cancelled or replaced.
     */
    @JvmField
    var locationRequest: LocationSearchTask? = null
    @JvmField
    var errorText: TextView? = null
    /**
     * Text updateMessage shows when the filter matches none of the stations; it is set each time a
     * search starts.
     */
    @JvmField
    var emptyText: CharSequence = ""
    /**
     * Empty after a usable fix, otherwise the GPS text. updateMessage shows it instead of the
     * normal empty text unless the filter is ALL.
     */
    @JvmField
    var errorMessage: String = ""
    @JvmField
    var filterBar: ProductAndFavoriteFilterBar? = null
    @JvmField
    val permissionChecker: LocationPermissionChecker

    /**
     * False while the module is hidden, which skips the loading state, message updates and stale
     * refreshes. Volatile, so a write made on one thread is seen on others.
     */
    @Volatile
    @JvmField
    var refreshEnabled = true

    /**
     * Set to true on every show. While it is true, onHiddenChanged refreshes the adapter directly
     * instead of trying updateLocations first.
     */
    @Volatile
    @JvmField
    var refreshPending = true

    init {
        initPager(
            R.layout.haf_view_home_module_nearby_departures,
            R.id.home_module_nearby_departures_pager,
            R.id.home_module_nearby_departures_page_indicator
        )
        val container = findViewById<FrameLayout>(R.id.home_module_nearby_departures_content)
        errorText = findViewById(R.id.home_module_error_text)

        filterBar = findViewById(R.id.home_module_nearby_departures_filter)

        // showFilter is read once for the class, so every instance shows or hides the bar alike.
        if (showFilter) {
            filterBar?.setSelectionChangedListener(FilterChangeListener())
        } else {
            filterBar?.visibility = View.GONE
        }


        // compute the height for one location with three products in advance for the loading and error view
        container?.apply {
            val params = layoutParams
            val filterBarHeight = if (filterBar != null && showFilter) filterBar!!.height else 0
            val section = LayoutInflater.from(context)
                .inflate(
                    R.layout.haf_fragment_location_departures_page,
                    null
                ) as LinearLayout
            val head = section.findViewById<LocationView>(R.id.location_head)
            // UNSPECIFIED specs measure the head at its natural height, with no limits from a
            // parent.
            var height: Int = head?.let {
                it.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                it.measuredHeight
            } ?: 0
            height += context.resources.getDimension(R.dimen.haf_divider_height_normal).toInt()
            val productList = section.findViewById<ListView>(R.id.list_location_products)
            productList?.let {
                productList.visibility = View.VISIBLE
                val adapter = StationTableAdapter(LocationEntry.compactMode)
                adapter.updateEntries(SampleTripSettings(), context, emptyList())
                productList.adapter = adapter
                // show 3 fake products
                if (adapter.count > 0) {
                    // Only the first sample row is measured and counted three times, plus the two
                    // dividers between three rows. With no rows the height is just head plus
                    // divider.
                    val entry = adapter.getView(0, null, productList)
                    entry.measure(
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    height += entry.measuredHeight * 3
                    height += productList.dividerHeight * 2
                }

            }
            // Example: head 120 + divider 2 + three rows of 50 + two dividers of 1 = 274, plus the
            // filter bar height.
            layoutParams.height = height + filterBarHeight
            // params is the same object, so assigning it back makes the view request a layout with
            // the new height.
            layoutParams = params
        }
        permissionChecker = LocationPermissionChecker(getContext())
    }

    override fun onShow(
        screen: Screen,
        fragmentManager: FragmentManager,
        lifecycleOwner: Screen
    ) {
        // A new adapter is built on every show, filled with the stations last found. Its initial
        // flags are none without a bar, ALL when everything is selected, and otherwise the bar's
        // selection.
        departureData = HomeScreenPagerAdapter(
            requestProfile,
            filterBar.let { filter ->
                when {
                    filter == null -> ProductFlags.none()
                    filter.selectAll -> ProductFlags.ALL
                    else -> filter.selectedFlags
                }
            },
            TrackingParam("type", moduleType)
        )
        setAdapter(departureData)
        // Refills the new adapter with the last stations. It does nothing while no position or
        // stations are known.
        updateLocations(locations)
        if (filterBar!!.selectAll) {
            departureData!!.refreshOnUiThread()
        }
        if (showFilter) {
            filterViewModel.bind(lifecycleOwner, filterBar!!)
        }
    }

    override fun onLocationChanged(positioning: GeoPositioning, status: LocationCallback.Status, forced: Boolean) {
        // Missing permission counts as a failure whatever the status. Only GPS_OFF gets the
        // switch-on hint; every other failure gets the not-found text.
        if (!permissionChecker.areAllPermissionsGranted() || status != LocationCallback.Status.FOUND) {
            position = null
            errorMessage = context.getString(if (status != LocationCallback.Status.GPS_OFF) R.string.haf_gps_not_found else R.string.haf_gps_off_hint)
            if (refreshEnabled) {
                updateMessage()
            }
        } else {
            var update = true
            errorMessage = ""
            // Example: after a fetch at A, a fix 60 from A starts no search, while a later fix 120
            // from A starts one, both measured with GeoUtils.distance.
            if (position == null || GeoUtils.distance(position!!.point, positioning.point) >= 100) {
                update = true
            } else {
                update = false
            }
            // Stored only when a fetch happens, so the distance is measured from the last fetch,
            // not from the latest fix.
            if (forced || update) {
                position = positioning
                lastUpdate = Timestamp()
                if (refreshEnabled) {
                    // Posts the loading state to the UI thread before the search starts.
                    AppUtils.runOnUiThread(ViewStateUpdate(this, true, false, false, ""))
                }
                emptyText = context.resources.getString(R.string.haf_home_module_nearby_departures_no_result_matching_filter)
                // The old stations are cleared under the adapter lock, so the adapter holds
                // nothing from the previous position while the new search runs.
                synchronized(departureData!!) {
                    departureData!!.items = Vector<Location>()
                }
                var request: LocationRequest? = null
                // position was just set, so the query center is always built here, from the new
                // fix and its accuracy.
                val queryCenter = if (position != null) LocationRef(
                    Location(
                        "current",
                        LocationType.CURRENT_POS,
                        GeoPoint(position!!.latitude, position!!.longitude),
                        accuracyInMeters = LocationUtils.getAccuracyInMeters(position)
                    )
                ) else null
                queryCenter?.let { qc ->
                    request = LocationRequest(qc, 2)
                }
                // The previous search's listener is removed before the task is cancelled, so that
                // listener gets no further callbacks from it.
                locationRequest?.let {
                    it.removeListener(locationListener)
                    it.cancel()
                }
                locationRequest = null
                locationListener = null
                locationRequest = LocationSearchTask(RepositoryProvider.get(context), request, null)
                // Stored so that the next search or releaseRequest can detach it again.
                locationListener = NearbyDeparturesListener(this)
                locationRequest!!.addListener(locationListener)
                locationRequest!!.start()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        refreshEnabled = !hidden
        if (refreshEnabled) {
            // With refreshPending true, updateLocations is skipped. Otherwise it is tried first,
            // and the adapter is refreshed directly only when it reports no update.
            if (refreshPending || !updateLocations(this.locations)) {
                synchronized(departureData!!) {
                    departureData!!.let {
                        // Tabs are rebuilt only once updateLocations has stored a position in the
                        // adapter.
                        it.positioningLocation?.apply {
                            it.rebuildTabs()
                            it.refreshOnUiThread()
                        }
                    }
                }
            }
            refreshPending = true
        }
    }


    override fun stop() {
        // Example: a last update 45 s ago gives 45000 / 1000 = 45 ≥ 39, so the tabs refresh. At
        // 38.9 s integer division gives 38 and nothing happens. If no update has happened yet, the
        // tabs also refresh.
        if (lastUpdate == null || (Timestamp().millis() - lastUpdate!!.millis()) / 1000 >= 39) {
            if (refreshEnabled) {
                synchronized(departureData!!) {
                    departureData!!.let {
                        it.positioningLocation?.apply {
                            it.rebuildTabs()
                            it.refreshOnUiThread()
                        }
                    }
                }
            }
        }
    }

    /**
     * The same teardown that precedes a new search, leaving neither task nor listener behind.
     */
    override fun releaseRequest() {
        locationRequest?.let {
            it.removeListener(locationListener)
            it.cancel()
        }
        locationRequest = null
        locationListener = null
    }

    fun updateLocations(locations: List<Location>?): Boolean {
        // Needs both a stored position and at least one station. An empty or null list returns
        // false and leaves the adapter as it was.
        val updated = position != null && locations != null && locations.size > 0
        if (updated) {
            val data = departureData
            val positioning = position
            synchronized(data!!) {
                data.items = locations!!
                data.positioningLocation = positioning
                data.rebuildTabs()
                data.refreshOnUiThread()
                // Each tab whose model and view both exist gets the stored point set on its model,
                // is rebound to that model and is restyled.
                for (entry in data.tabs) {
                    val point = positioning?.point
                    val model = entry.viewModel
                    val view = entry.locationView
                    if (model != null && view != null) {
                        model.setPoint(point)
                        view.setViewModel(model)
                        LocationViewHelper.applyStyle(view)
                    }
                }
            }
            // Runs after the lock is released and recomputes the empty text for the new items.
            updateMessage()
        }
        return updated
    }

    fun updateMessage() {
        val data: HomeScreenPagerAdapter? = departureData
        data?.let {

            var emptyText: CharSequence = ""
            // errorMessage takes precedence only when the filter is not ALL. With ALL, the
            // favorites check runs even after a failed fix.
            if (TextUtils.isEmpty(errorMessage) || data.productFilter.isAll()) {
                val empty = if (!data.productFilter.isAll()) {
                    var empty = true
                    for (i in 0 until data.items.size) {
                        val location = data.items[i]
                        // A none filter accepts any station, so a single station is enough.
                        // Otherwise the list counts as non-empty once one station's productMask
                        // shares a bit with the filter.
                        if (data.productFilter.isNone() || data.productFilter.intersects(location.productMask)) {
                            empty = false
                            break
                        }
                    }
                    empty
                } else {
                    // in favorites mode only the first history entry is checked
                    val stationHistory: List<HistoryItem<SmartLocation>> =
                        History.getStationHistory().items
                    !(stationHistory.size > 0 && stationHistory[0].isFavorite)
                }
                // The local emptyText shadows the field; this.emptyText reads the field that was
                // set when a search started.
                emptyText = when {
                    !empty -> ""
                    data.productFilter.isAll() -> context.getString(R.string.haf_home_module_nearby_departures_no_favorites)
                    else -> this.emptyText
                }
            } else {
                emptyText = errorMessage
            }
            // Posts the chosen text to the UI thread together with a flag saying whether it is
            // empty.
            AppUtils.runOnUiThread(
                ViewStateUpdate(
                    this, false, true, TextUtils.isEmpty(emptyText), emptyText
                )
            )
        }

    }

    inner class FilterChangeListener : ProductSelectionListener {
        override fun onSelectionChanged(selection: ProductFlags) {
            // Applies the new selection to the adapter and recomputes the empty text, since a
            // narrower filter can exclude every station.
            dismissOverlay()
            departureData?.let {
                it.productFilter = selection
                it.refreshOnUiThread()
            }
            updateMessage()
        }
    }

    companion object {
        /**
         * Read once from RequestOptionsConfig, defaulting to false, and shared by all instances.
         */
        @JvmField
        val showFilter =
            RequestOptionsConfig.instance.getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FILTER", false)
    }
}
