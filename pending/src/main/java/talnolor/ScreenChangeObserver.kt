/*
 * Reacts to a LiveData change in one of two ways, chosen by type. Type 0 expects a MapScreen and a
 * Unit value and opens the default map flyout expanded. Any other type expects a
 * ConnectionDetailsScreen and a Boolean, which is handed to a runnable on the UI thread. A screen
 * or value of the wrong class fails its cast with ClassCastException.
 */
package talnolor

import androidx.lifecycle.Observer
import de.talnolor.map.screen.MapScreen
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.AppUtils

class ScreenChangeObserver(val screen: BaseScreen, val type: Int) : Observer<Any?> {
    override fun onChanged(newState: Any?) {
        when (type) {
            0 -> {
                val mapScreen = screen as MapScreen
                newState as Unit
                mapScreen.mapViewModel.showFlyout(MapFlyout.Default, expanded = true)
            }
            else -> {
                val detailsScreen = screen as ConnectionDetailsScreen
                val flag = newState as Boolean
                AppUtils.runOnUiThread(ConnectionDetailsUpdateRunnable(detailsScreen, flag))
            }
        }
    }
}
