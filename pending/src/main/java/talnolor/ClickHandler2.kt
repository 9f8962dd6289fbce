/*
 * Routes a view click by kind. Kind 0 steps a swipe pager back one page. Any other kind checks the
 * location service: if it is unavailable, it posts END_USAGE to the screen's results; otherwise it
 * starts the screen's position resolver on a new thread.
 */
package talnolor

import android.view.View
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.CurrentPositionResolver

class ClickHandler2(val kind: Int, val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val pager = (target as NavigateMapContent).swipePager
                var currentItem = pager.currentItem
                // Page 0 is the first page, so a click there leaves the pager as it is; from page
                // 3 it moves to page 2.
                if (currentItem > 0) {
                    pager.setCurrentItem(--currentItem)
                }
            }
            else -> {
                val screen = target as CurrentPositionScreen
                val button = view

                val context = button.context
                val locationService = LocationServiceFactory.getLocationService(context)
                // A disabled service or a missing permission is enough on its own to post
                // END_USAGE instead of resolving a position.
                if (!locationService.isLocationServiceEnabled || !locationService.isLocationPermissionGranted) {
                    screen.results().post("END_USAGE", null)
                } else {
                    (screen.currentPositionResolver.value as CurrentPositionResolver).startOnNewThread()
                }
            }
        }
    }
}
