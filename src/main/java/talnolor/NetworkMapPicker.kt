package talnolor

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R

/**
 * Lists network maps in a layout, one row each (title, whether it is downloaded); a row hands its
 * map to the listener.
 */
class NetworkMapPicker(private val listener: Listener) {

    interface Listener {
        fun onNetworkMapSelected(networkMap: NetworkMap)
    }

    fun show(list: LinearLayout, maps: List<NetworkMap>) {
        list.removeAllViews()
        val inflater = LayoutInflater.from(list.context)
        for (map in maps) {
            val row = inflater.inflate(R.layout.haf_view_networkmap_item, list, false)
            row.findViewById<TextView>(R.id.text_networkmap_title).text = map.title
            row.findViewById<TextView>(R.id.text_networkmap_state).setText(
                if (map.isDownloaded) R.string.haf_networkmap_downloaded else R.string.haf_networkmap_download
            )
            row.setOnClickListener { listener.onNetworkMapSelected(map) }
            list.addView(row)
        }
    }
}
