/*
 * Click listener that triggers MapViewModelActions on the screen view model's _map, but only when
 * built with centerOnClick set; otherwise clicks do nothing.
 */
package talnolor

import android.view.View
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModelActions

class MapClickListener(val screen: MapScreen, private val centerOnClick: Boolean) :
    View.OnClickListener {

    override fun onClick(view: View) {
        if (centerOnClick) {
            MapViewModelActions.trigger(screen.viewModel._map)
        }
    }
}
