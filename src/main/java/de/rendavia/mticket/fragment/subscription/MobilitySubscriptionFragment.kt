package de.rendavia.mticket.fragment.subscription

import android.os.Bundle
import android.view.View
import de.rendavia.mobility.subscription.ui.SubscriptionNavGraph
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment

class MobilitySubscriptionFragment : NavHostFragment() {

    companion object {
        /**
         * Shows the label of the new destination as the action bar title.
         */
        @JvmStatic
        fun onDestinationChanged(
            fragment: MobilitySubscriptionFragment,
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?,
        ) {
            // A detached fragment has no activity. In that case, as with a host that is not AppCompatActivity,
            // the title stays unchanged.
            val activity = fragment.activity
            val supportActionBar = if (activity is AppCompatActivity) activity.supportActionBar else null
            supportActionBar?.setTitle(destination.label)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the destination changed callback and notify it about the current destination.
        // With an empty back stack there is no current entry, so the listener gets no initial
        // call.
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            onDestinationChanged(this, controller, destination, arguments)
        }

        // Initialize the navigation graph.
        val graphBuilder = NavGraphBuilder(navController.navigatorProvider, R.id.eos_mob_subscription__nav_subscription_graph,
            SubscriptionNavGraph.START_DESTINATION)
        SubscriptionNavGraph(requireContext()).addDestinations(graphBuilder)
        navController.setGraph(graphBuilder.build(), arguments)
    }

    override fun onStart() {
        super.onStart()
        // The title is set again on every start, not only when the destination changes.
        val activity = activity
        if (activity is AppCompatActivity) {
            val supportActionBar = activity.supportActionBar
            supportActionBar?.setTitle(navController.currentDestination?.label)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The as? cast makes this a no-op when the host is not a TickeosActivity or has no
        // navigation controller.
        super.onViewCreated(view, savedInstanceState)
        // explicitly hide the underlying navigation menu
        ((activity as? TickeosActivity)?.navigationController)?.hide()
    }
}
