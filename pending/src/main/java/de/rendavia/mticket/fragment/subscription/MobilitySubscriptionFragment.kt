package de.rendavia.mticket.fragment.subscription

import android.os.Bundle
import android.view.View
import de.rendavia.mobility.subscription.ui.SubscriptionNavGraph
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R
import haf.b29
import haf.g46
import haf.ia6
import haf.ma6
import haf.qa6
import androidx.appcompat.app.AppCompatActivity
import haf.x96

class MobilitySubscriptionFragment : qa6() {

    companion object {
        /**
         * Shows the label of the new destination as the action bar title.
         */
        @JvmStatic
        fun onDestinationChanged(
            fragment: MobilitySubscriptionFragment,
            controller: x96,
            destination: ia6,
            arguments: Bundle?,
        ) {
            // A detached fragment has no activity. In that case, as with a host that is not AppCompatActivity,
            // the title stays unchanged.
            val activity = fragment.activity
            val supportActionBar = if (activity is AppCompatActivity) activity.supportActionBar else null
            supportActionBar?.setTitle(destination.f)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the destination changed callback and notify it about the current destination.
        val navController = getNavController()
        val listener = g46(this)
        navController.p.add(listener)
        val backStack = navController.g_2
        // With an empty back stack there is no current entry, so the listener gets no initial
        // call.
        if (!backStack.isEmpty()) {
            val entry = backStack.last()
            listener.a(navController, entry.b_3, entry.c)
        }

        // Initialize the navigation graph.
        val navHostController = getNavController()
        val graphBuilder = ma6(navHostController.u, 0, R.id.eos_mob_subscription__nav_subscription_graph)
        b29.a
        SubscriptionNavGraph(requireContext()).addDestinations(graphBuilder)
        getNavController().p(graphBuilder.a(), arguments)
    }

    override fun onStart() {
        super.onStart()
        // The title is set again on every start, not only when the destination changes.
        val activity = activity
        if (activity is AppCompatActivity) {
            val supportActionBar = activity.supportActionBar
            supportActionBar?.setTitle(getNavController().e()?.f)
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
