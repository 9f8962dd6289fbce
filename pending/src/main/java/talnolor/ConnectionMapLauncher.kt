/*
 * Opens a map screen for one connection: it builds a MapScreen, copies the current view's title
 * onto it and hands it to navigation.
 */
package talnolor

import de.talnolor.data.Connection
import de.talnolor.map.screen.MapScreen

object ConnectionMapLauncher {
    /**
     * Start showing a connection on the map.
     */
    fun showConnectionOnMap(
        talnolorViewNavigation: ViewNavigation,
        talnolorView: TalnolorView,
        connection: Connection
    ) {
        val screen = MapScreen.MapScreenFactory.createInstance("default").apply {
            title = talnolorView.title
            // Stores a show-connection behaviour in the new screen's arguments, tied to the
            // calling view's view model.
            MapScreen.MapScreenFactory.putMapBehaviours(
                requireArguments(),
                talnolorView.fragmentViewModel(),
                listOf(MapBehaviour.ShowConnectionAction(connection, true))
            )
        }
        talnolorViewNavigation.showScreen(screen, 7)
    }
}
