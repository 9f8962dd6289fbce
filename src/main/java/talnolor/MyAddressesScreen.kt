package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import de.talnolor.android.R
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationResourceProvider

/**
 * The saved places of quick access ("take me there"): the set-up ones with their places, then the
 * suggested ones still to be set up.
 */
class MyAddressesScreen : TalnolorView() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(getString(R.string.haf_settings_takemethere_addresses))
        val list = ListView(inflater.context)
        History.getQuickAccessLocationHistory().liveItems.observe(viewLifecycleOwner) { items ->
            val saved = items.map { (it.data.title ?: it.data.location.name) + ": " + it.data.location.name }
            val savedTitles = items.mapNotNull { it.data.title }.toSet()
            val templates = SmartLocationResourceProvider(requireContext()).templateItems.mapNotNull { it.title }.filter { it !in savedTitles }
            list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, saved + templates)
        }
        return list
    }
}
