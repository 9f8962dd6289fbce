/*
 * Forwards each route change's start and end locations to the screen's updateRoute.
 */
package talnolor

class RouteChangeListener(private val screen: RouteScreen) : RouteChangeCallback {
    override fun onRouteChanged(start: Location, end: Location) {
        screen.updateRoute(start, end)
    }
}
