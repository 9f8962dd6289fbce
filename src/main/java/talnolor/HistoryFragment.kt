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
import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.history.History
import de.talnolor.utils.livedata.Event

/** The kinds of history a history tab lists. */
enum class HistoryType { LOCATION, REGULAR_ACCESS, STATION, CONNECTION_REQUEST, CONNECTION }

/**
 * A history tab of a request screen: the places of the history, newest first, or [hint] while
 * there are none. A tap hands the place to [selectionListener] (10000: take it and search).
 */
class HistoryFragment : TalnolorView() {
    var selectionListener: SelectionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.haf_screen_history, container, false)
        val list = view.findViewById<ListView>(R.id.list_history)
        val empty = view.findViewById<TextView>(android.R.id.empty)
        empty.setText(requireArguments().getInt(ARG_HINT))
        list.emptyView = empty
        val type = HistoryType.valueOf(requireArguments().getString(ARG_TYPE, HistoryType.LOCATION.name))
        val history = if (type == HistoryType.STATION) History.getStationTableHistory() else History.getLocationHistory()
        history.liveItems.observe(viewLifecycleOwner) { items ->
            val locations = items.mapNotNull { item ->
                when (val data = item.data) {
                    is StboardProfile -> data.location
                    is de.talnolor.data.history.SmartLocation -> data.location
                    else -> null
                }
            }
            // the requests of the entries (boards), for the screen the tab is part of
            val requests = items.filter { (it.data as? StboardProfile)?.location != null || it.data is de.talnolor.data.history.SmartLocation }.map { it.data as? RequestParams }
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, locations.map { it.name })
            list.setOnItemClickListener { _, _, position, _ ->
                selectionListener?.onLocationSelected(10000, locations[position])
                requests[position]?.let { ViewModelProvider(requireParentFragment())[SmartLocationViewModel::class.java].requestNowEvent.value = Event(it) }
            }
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
