package talnolor

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapViewModel

/** The view model of the map screen shown now, or null when no map is shown. */
object MapViewModelProvider {
    @JvmStatic
    fun get(activity: ComponentActivity?, navigation: ViewNavigation?): MapViewModel? =
        (navigation?.currentScreen as? MapScreen)?.viewModel
}
