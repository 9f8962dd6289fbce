/*
 * Builds the tabs of a history screen on top of TabbedViewPagerHelper, with the tab style read
 * from the HISTORY_TAB_STYLE option. Each companion add function creates a HistoryFragment of one
 * history type and appends it as a TabItem; addStoredConnectionsTab does so only when
 * ENABLE_STORED_CONNECTIONS is on. When a tab is selected, its HistoryFragment receives
 * selectionListener and tabListener is told. addMapTab adds a MapScreen with arguments from
 * mapScreenArguments. Its view model is created lazily through MapViewModelFactory from the same
 * arguments, and its selection listener wraps selectionListener.
 */
package de.talnolor.ui.view

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapSelectionListener
import de.talnolor.map.viewmodel.MapViewModel
import talnolor.TalnolorView
import talnolor.HistoryFragment
import talnolor.HistoryType
import talnolor.RequestOptionsConfig
import talnolor.SelectionListener
import talnolor.TabItem
import talnolor.TabListener

open class HistoryTabHelper(owner: Fragment) :
    TabbedViewPagerHelper(owner, RequestOptionsConfig.instance.getString("HISTORY_TAB_STYLE", "TEXT").asTabStyle(), 4) {

    companion object {

        @JvmStatic
        fun addLocationsTab(views: ArrayList<TabItem>, isFuture: Boolean) {
            // Future locations use REGULAR_ACCESS and past ones LOCATION; isFuture is also passed
            // on to the fragment.
            val historyType = if (isFuture) {
                HistoryType.REGULAR_ACCESS
            } else {
                HistoryType.LOCATION
            }
            HistoryFragment.create(historyType, isFuture, R.string.haf_history_locations_hint)
                    .let { fragment ->
                        TabItem("loc", R.string.haf_history_title_locations, R.drawable.haf_ic_spot, fragment)
                    }
                    .let(views::add)
        }

        @JvmStatic
        fun addStationsTab(views: ArrayList<TabItem>) {
            HistoryFragment.create(HistoryType.STATION, false, R.string.haf_history_stations_hint)
                    .let { fragment ->
                        TabItem("st", R.string.haf_history_title_stations, R.drawable.haf_ic_spot, fragment)
                    }
                    .let(views::add)
        }

        @JvmStatic
        fun addConnectionsTab(views: ArrayList<TabItem>, isFuture: Boolean) {
            HistoryFragment.create(HistoryType.CONNECTION_REQUEST, isFuture, R.string.haf_history_connections_hint)
                    .let { fragment ->
                        TabItem("cr", R.string.haf_history_title_connections, R.drawable.haf_ic_connection, fragment)
                    }
                    .let(views::add)
        }

        @JvmStatic
        fun addStoredConnectionsTab(views: ArrayList<TabItem>) {
            if (!RequestOptionsConfig.instance.getBoolean("ENABLE_STORED_CONNECTIONS", false)) {
                return
            }
            HistoryFragment.create(HistoryType.CONNECTION, false, R.string.haf_no_saved_trips)
                    .let { fragment ->
                        TabItem("st", R.string.haf_history_title_conndetails, R.drawable.haf_ic_journey, fragment)
                    }
                    .let(views::add)
        }

        /**
         * Unknown or null values fall back to TEXT, the same as the lookup's default.
         */
        private fun String?.asTabStyle(): TabbedViewPagerHelper.TabStyle = when {
            this == "ICON" -> TabbedViewPagerHelper.TabStyle.ICON
            this == "CUSTOM" -> TabbedViewPagerHelper.TabStyle.CUSTOM
            else -> TabbedViewPagerHelper.TabStyle.TEXT
        }

    }

    /**
     * Handed to a HistoryFragment each time its tab is selected, but bound to the map view model
     * only when bindSelectionListener runs, so a later change reaches the map only if that runs
     * again.
     */
    var selectionListener: SelectionListener? = null
    var tabListener: TabListener? = null

    /** A history tab hands the entry chosen to [selectionListener]; [tabListener] hears of the tab. */
    override fun onTabSelected(position: Int, tab: TabItem?) {
        (tab?.fragment as? HistoryFragment)?.selectionListener = selectionListener
        tabListener?.onTabSelected(position, tab)
    }

    /**
     * The cast requires views to be an ArrayList. Reading mapViewModel.value runs the factory,
     * which also reads mapScreenArguments, so both lazies are filled here.
     */
    protected open fun addMapTab(views: MutableList<TabItem>, activity: ComponentActivity) {
        (views as ArrayList<TabItem>).add(
                MapScreen()
                        .also { mapScreen -> mapScreen.arguments = mapScreenArguments.value }
                        .also { bindSelectionListener(mapViewModel.value) }
                        .let { mapScreen ->
                            TabItem("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapScreen)
                        })
    }

    protected open fun getMapKey(): String = "picker"

    protected open fun getMapButtonsMask(): Int = MainConfig.instance.getInt("MAP_INPUT_OVERVIEW_BUTTONS_MASK", 0)

    protected open fun bindSelectionListener(mapViewModel: MapViewModel) {
        // A null selectionListener clears the map's listener.
        mapViewModel.mapSelectionListener = selectionListener?.let { MapSelectionListener(it) }
    }

    /**
     * Gives the tab's view the window background unless it lets touches pass through.
     */
    final override fun applyTabBackground(talnolorView: TalnolorView) {
        talnolorView.getView()?.apply {
            // Views tagged with tag_pass_touches_through are left without the window colour.
            if (getTag(R.id.tag_pass_touches_through) == null) {
                setBackgroundColor(talnolorView.requireContext().getColor(R.color.haf_background_window))
            }
        }
    }

    /**
     * Lazy, so subclass overrides of getMapKey and getMapButtonsMask are called on first use
     * rather than during construction.
     */
    val mapScreenArguments = lazy {
        // The tab's map shares the view model of the screen the tabs belong to.
        MapScreen.createArguments(getMapKey()).apply {
            putBoolean("de.talnolor.arguments.PARENT_VM", true)
            putInt(MapViewModel.ARG_SIMPLE_FLYOUT_BUTTON_MASK, getMapButtonsMask())
            putBoolean(MapViewModel.ARG_HAS_INIT_ZOOM, true)
        }
    }
    /**
     * The factory reads mapScreenArguments, so the view model and the MapScreen get the same
     * bundle.
     */
    private val mapViewModel = lazy(MapViewModelFactory(owner, this))
}
