package talnolor

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/** One tab of a tabbed container: its key, title, icon and the fragment it shows. */
class TabItem(val id: String, @StringRes val title: Int, @DrawableRes val icon: Int, val fragment: Fragment) {
    fun getKey(): String = id
}

/** Told when a tab is selected. */
fun interface TabListener {
    fun onTabSelected(position: Int, tab: TabItem?)
}

/** The station table's tab listener. */
typealias StationConfig = TabListener

typealias DefaultStationConfig = TabListener
