package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import de.talnolor.android.R
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocation
import de.talnolor.ui.view.HistoryTabHelper
import de.talnolor.utils.livedata.Event
import de.talnolor.utils.livedata.observeEvent

/** The kinds of history a history tab lists. */
enum class HistoryType { LOCATION, REGULAR_ACCESS, STATION, CONNECTION_REQUEST, CONNECTION }

/**
 * A history tab of a request screen: the places (or the boards, or the trip searches) of the
 * history, newest first, favourites marked with a star, or [hint] while there are none. A tap hands
 * the place to [selectionListener] (10000: take it and search) and the entry's request to the
 * screen; a long tap marks the entry as a favourite or unmarks it (a board: its station).
 */
class HistoryFragment : TalnolorView() {
    var selectionListener: SelectionListener? = null

    /** An entry shown: its text, whether it is a favourite, its place and request, and its marking. */
    private class Row(val text: String, val favorite: Boolean, val location: Location?, val request: RequestParams?, val mark: (Boolean) -> Unit)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_history, container, false)
        val list = view.findViewById<ListView>(R.id.list_history)
        val empty = view.findViewById<TextView>(android.R.id.empty)
        empty.setText(requireArguments().getInt(ARG_HINT))
        list.emptyView = empty
        val type = HistoryType.valueOf(requireArguments().getString(ARG_TYPE, HistoryType.LOCATION.name))
        val places = History.getLocationHistoryRepository()
        fun rows(): List<Row> = when (type) {
            HistoryType.STATION -> History.getStationTableHistory().items.mapNotNull { item ->
                item.data.location?.let { location ->
                    val favorite = places.getItem(SmartLocation(location))?.isFavorite == true
                    Row(location.name, favorite, location, item.data) { places.markAsFavorite(places.makeSmartLocation(location), it) }
                }
            }
            HistoryType.CONNECTION_REQUEST -> History.getConnectionRequestHistory().items.map { item ->
                Row(item.data.routeText(requireContext()), item.isFavorite, null, item.data) { History.getConnectionRequestHistory().markAsFavorite(item.data, it) }
            }
            else -> History.getLocationHistory().items.map { item ->
                Row(item.data.location.name, item.isFavorite, item.data.location, null) { places.markAsFavorite(item.data, it) }
            }
        }
        val show = Observer<Any?> {
            val shown = rows()
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, shown.map { if (it.favorite) "★ ${it.text}" else it.text })
            list.setOnItemClickListener { _, _, position, _ ->
                shown[position].location?.let { selectionListener?.onLocationSelected(10000, it) }
                // the requests of the entries (boards, trips), for the screen the tab is part of
                shown[position].request?.let { ViewModelProvider(requireParentFragment())[SmartLocationViewModel::class.java].requestNowEvent.value = Event(it) }
            }
            list.setOnItemLongClickListener { _, _, position, _ -> shown[position].run { mark(!favorite) }; true }
        }
        // a board's mark is its station's, kept in the location history
        History.getLocationHistory().liveItems.observe(viewLifecycleOwner, show)
        when (type) {
            HistoryType.STATION -> History.getStationTableHistory().liveItems.observe(viewLifecycleOwner, show)
            HistoryType.CONNECTION_REQUEST -> History.getConnectionRequestHistory().liveItems.observe(viewLifecycleOwner, show)
            else -> {}
        }
        return view
    }

    companion object {
        private const val ARG_TYPE = "HistoryFragment.type"
        private const val ARG_FUTURE = "HistoryFragment.future"
        private const val ARG_HINT = "HistoryFragment.hint"

        @JvmStatic
        fun create(type: HistoryType, isFuture: Boolean, @StringRes hint: Int): HistoryFragment = HistoryFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TYPE, type.name)
                putBoolean(ARG_FUTURE, isFuture)
                putInt(ARG_HINT, hint)
            }
        }
    }
}

/**
 * The favourites: the history tabs of places, stations (boards) and trip searches, where an entry
 * is marked as a favourite or unmarked (a long tap); a tapped board or trip search is shown again.
 */
class FavoritesScreen : TalnolorView() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.haf_nav_title_favorites)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_view_history_tabs, container, false)
        val tabs = ArrayList<TabItem>()
        HistoryTabHelper.addLocationsTab(tabs, false)
        HistoryTabHelper.addStationsTab(tabs)
        HistoryTabHelper.addConnectionsTab(tabs, false)
        HistoryTabHelper(this).apply { lifecycleOwner = viewLifecycleOwner }.setupContainerFromTabs(view, R.id.tabhost_history, tabs, true)
        ViewModelProvider(this)[SmartLocationViewModel::class.java].requestNowEvent.observeEvent(viewLifecycleOwner) { request ->
            when (request) {
                is TripRequest -> ScreenRequest.Builder().apply { connectionRequest = TripRequest(request).apply { applyRequestTime(null) } }
                    .apply { options.setAutoStart(true) }.show(NavigationHelper.of(this))
                is StboardProfile -> StationTableNavigator.showStationTable(NavigationHelper.of(this), request, true, false, false)
            }
        }
        return view
    }
}
