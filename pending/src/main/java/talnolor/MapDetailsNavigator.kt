/*
 * Runnable for the map details button. It first disables the button. Then it either goes back,
 * when the fragment's arguments ask for that, or builds a connection details screen from the
 * fragment's current connection and optional request parameters and pushes it. When there is no
 * connection, nothing is pushed and the button stays disabled.
 */
package talnolor

import android.os.Bundle
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.putRequestParams

/**
 * Handles the details action of the map details screen.
 */
class MapDetailsNavigator(val fragment: MapDetailsFragment) : Runnable {

    override fun run() {
        fragment.detailsButton.isEnabled = false
        // Bundle.getBoolean yields false for a missing key, so by default the details screen is
        // opened.
        if (fragment.requireArguments().getBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK")) {
            NavigationHelper.getNavigator(fragment).goBack()
        } else {
            val connection = fragment.detailsAction.connection
            val connectionParams = fragment.detailsAction.requestParams
            if (connection != null) {
                val navHelper = NavigationHelper.getNavigator(fragment)
                val args = Bundle()
                ConnectionArguments.putConnection(
                    args, fragment.requireActivity(),
                    connection
                )
                if (connectionParams != null) {
                    args.putRequestParams(
                        "de.talnolor.arguments.details.requestParams",
                        connectionParams
                    )
                }
                args.putBoolean(
                    "de.talnolor.arguments.details.mapActionAsBack",
                    true
                )
                val details = ConnectionDetailsScreen()
                details.arguments = args
                navHelper.push(details, null, 7)
            }
        }
    }

}
