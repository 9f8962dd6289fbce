package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * What a station's details show around its board: the station, the station an entry of a board
 * at a place stands for, the board's message header and footer, and whether its info part shows.
 */
class StationTableSource(val profile: Context, val location: Location) {
    var header: ViewListAdapter? = null
    var footer: ViewListAdapter? = null
    val selectedLocation = MutableLiveData<Location?>()
    var infoVisible = false
}

typealias StationTableData = StationTableSource
