/*
 * Builds and shows the history tabs of the station board picker on top of HistoryTabHelper.
 * setupTabs stores the request handler and lifecycle owner. onViewCreated binds the product filter
 * only if that owner is already set. Tabs are built once from config keys and reused on later
 * calls. The nearby tab replies through a fragment result key that setupTabs listens on and
 * forwards to the request handler.
 */
package talnolor

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.location.stationtable.view.ProductFilterBar
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.HistoryTabHelper
import de.talnolor.utils.putLocation

class StationTableFragment(owner: Fragment, stationConfig: DefaultStationConfig) : HistoryTabHelper(owner) {

    /**
     * Filter state covering all products under the station-board request filter key, bound to the
     * filter bar in onViewCreated.
     */
    val stbRequestHelper = ProductFilterHelper(
            ProductFlags.ALL,
            FilterDefaults.FilterKeys.STB_REQUEST
    )

    val stationConfig: StationConfig = stationConfig

    init {
        // The station config also serves as the helper's tab listener.
        tabListener = stationConfig
    }
    var mapViewModel2: MapViewModel? = null
    var tabs: List<TabItem> = emptyList()

    override fun onViewCreated(view: View) {
        view.findViewById<ProductFilterBar>(R.id.check_products_filter)?.let {

            // The option defaults to off, so the bar stays hidden unless it is set.
            if(!RequestOptionsConfig.instance.getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                //if the feature is not enabled hide the bar
                it.visibility = View.GONE
            } else {
                //otherwise setup the bar
                it.setStretchItems(true)

                // With no lifecycle owner yet, the bar still gets its listeners but is not bound
                // to the filter helper.
                lifecycleOwner?.let { owner ->
                    stbRequestHelper.bind(owner, it)
                }

                it.setSelectionChangedListener(ProductSelectionChangedListener(this))
                it.setOnItemClickListener(ProductItemClickListener())
            }
        }
    }

    /**
     * Builds the tabs from [configTabs] on first use and shows them in [parent]
     */
    fun setupTabs(
            owner: LifecycleOwner?,
            parent: ViewGroup,
            containerId: Int,
            activity: FragmentActivity,
            fragmentResultOwner: FragmentManager,
            requestHandler: StationTableRequestHandler,
            configTabs: Array<String>
    ) {
        this.selectionListener = requestHandler
        this.lifecycleOwner = owner
        // Tabs are built only on the first call. Later calls ignore changed configTabs, so a
        // nearby tab skipped because lifecycleOwner was null stays absent.
        if (tabs.isEmpty()) {
            val list = ArrayList<TabItem>()
            for (tab in configTabs) {
                // Unknown keys are ignored, and configTabs order sets tab order. Example:
                // ["STATION", "MAP"] yields the stations tab, then a map tab.
                when (tab) {
                    "NEARBY" -> if (lifecycleOwner != null) {
                        // The nearby fragment gets the current position and replies under
                        // STATION_REQUEST_KEY, which the listener registered below receives.
                        val location = Location(type = LocationType.CURRENT_POS)
                        val bundle = Bundle()
                        bundle.putLocation("ARG_LOCATION_KEY", location)
                        bundle.putString("ARG_REQUEST_KEY", "STATION_REQUEST_KEY")
                        val nearbyFragment = NearbyStationsFragment()
                        nearbyFragment.arguments = bundle
                        list.add(TabItem("nearby", R.string.haf_history_title_nearby, R.drawable.haf_ic_nearby, nearbyFragment))
                    }
                    "LOCATION" -> HistoryTabHelper.addLocationsTab(list, false)
                    "STATION" -> HistoryTabHelper.addStationsTab(list)
                    "MAP" -> if (!RequestOptionsConfig.instance.getBoolean("STATIONTABLE_REQUEST_EXPANDING_MAP", false)) {
                        super.addMapTab(list, activity)
                    } else {
                        list.add(TabItem("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, ExpandingMapFragment()))
                    }
                }
            }
            tabs = list
        }
        val hasNearby = tabs.any { it.id == "nearby" }
        if (hasNearby && owner != null) {
            // Re-registered on each call and tied to owner's lifecycle, so the latest request
            // handler receives the results.
            fragmentResultOwner.clearFragmentResultListener("STATION_REQUEST_KEY")
            fragmentResultOwner.setFragmentResultListener("STATION_REQUEST_KEY", owner, StationResultListener(1, requestHandler))
        }

        // Runs on every call, whether the tabs were just built or reused.
        setupContainerFromTabs(parent, containerId, tabs, true)
    }

    override fun getMapKey(): String {
        return "picker_station_board"
    }

    override fun getMapButtonsMask(): Int {
        return MainConfig.instance.getInt("MAP_STATIONTABLE_OVERVIEW_BUTTONS_MASK", 0)
    }

    override fun bindSelectionListener(mapViewModel: MapViewModel) {
        this.mapViewModel2 = mapViewModel
    }
}
