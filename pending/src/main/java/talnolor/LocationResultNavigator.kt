/*
 * Opens location search screens and routes their results back through the FragmentManager's result
 * API. setCallback listens under requestKey for as long as the lifecycle owner allows, and
 * showSearch hands that same key to the search screen, so results posted under it reach the
 * callback.
 */
package talnolor

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

internal class LocationResultNavigator(
    private val lifecycleOwner: LifecycleOwner,
    private val talnolorViewNavigation: ViewNavigation,
    private val fragmentResultOwner: FragmentManager,
    private val requestKey: String,
) : LocationSearchNavigator {

    override fun setCallback(callback: LocationSearchNavigator.Callback) {
        // Registering again under the same key replaces the earlier listener.
        fragmentResultOwner.setFragmentResultListener(requestKey, lifecycleOwner, ResultListener(callback))
    }

    override fun showSearch(config: LocationSearchConfig, title: String?, resultCode: Int) {
        val screen = ScreenWithListener().apply {
            LocationSearchArguments.apply(this, config, requestKey, resultCode)
            // The title is set only when one is given.
            title?.let { setTitle(it) }
        }
        talnolorViewNavigation.navigate(screen, null, 7)
    }

    override fun searchNear(location: Location) {
        LocationSearchFragment.newInstance(
            talnolorViewNavigation,
            location,
            LocationRequest(requestKey, -1, 0),
            0,
            false,
        )
    }
}
