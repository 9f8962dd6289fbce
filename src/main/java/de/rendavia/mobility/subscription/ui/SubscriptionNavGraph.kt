/*
 * Registers the two subscription screens in a navigation graph and implements them as fragments
 * that host Compose content. The list screen opens the detail screen and passes the chosen
 * subscription's id as a Long argument. Both fragments take one SubscriptionViewModel scoped to
 * their parent fragment, so list and detail share its state. The detail screen collects
 * cancellation results, shows each as a toast and, on success, leaves the screen.
 */
package de.rendavia.mobility.subscription.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.fragment
import de.tickeos.mobile.android.R
import haf.CancelSubscriptionResult
import haf.HafComponentApp
import haf.SubscriptionUiComponent
import haf.SubscriptionViewModel
import kotlinx.coroutines.launch

/** The subscription screens: the list of the customer's subscriptions and one subscription's details. */
class SubscriptionNavGraph(private val context: Context) {

    /**
     * The detail destination declares its id argument as LongType, which must match the Long the
     * list screen puts into the bundle and the getLong the detail screen reads.
     */
    fun addDestinations(builder: NavGraphBuilder) {
        builder.fragment<SubscriptionListFragment>(R.id.eos_mob_subscription__subscription_list) {
            label = context.getString(R.string.eos_mob_subscription__title)
        }
        builder.fragment<SubscriptionDetailFragment>(R.id.eos_mob_subscription__subscription_detail) {
            label = context.getString(R.string.eos_mob_subscription__detail_title)
            argument(SubscriptionDetailFragment.SUBSCRIPTION_ID) { type = NavType.LongType }
        }
    }

    companion object {
        /**
         * The list screen, for use as the graph's start destination.
         */
        const val START_DESTINATION = R.id.eos_mob_subscription__subscription_list
    }
}

/** A subscription screen; its view model is shared by the screens of the graph's host. */
abstract class SubscriptionFragment : Fragment() {
    /**
     * Scoping to the parent fragment rather than to each screen hands the list and detail
     * fragments, children of the same parent, one shared instance. requireParentFragment throws if
     * the fragment has no parent. The factory is looked up from the app's component on first
     * access.
     */
    protected val viewModel: SubscriptionViewModel by viewModels({ requireParentFragment() }) {
        HafComponentApp.from(requireActivity()).getComponent(requireContext(), SubscriptionUiComponent::class.java).viewModelFactory
    }
}

class SubscriptionListFragment : SubscriptionFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                // The list content reports the tapped subscription's id, which becomes the detail
                // screen's argument under SUBSCRIPTION_ID.
                SubscriptionListContent(viewModel) { id ->
                    findNavController().navigate(R.id.eos_mob_subscription__subscription_detail,
                        bundleOf(SubscriptionDetailFragment.SUBSCRIPTION_ID to id))
                }
            }
        }
}

class SubscriptionDetailFragment : SubscriptionFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // requireArguments throws when the fragment has no arguments, and getLong yields 0
            // when the key is missing.
            setContent { SubscriptionDetailContent(viewModel, requireArguments().getLong(SUBSCRIPTION_ID)) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collecting in the view's lifecycle scope ends with the view, so no toast or navigation
        // runs against a destroyed view, and collection starts anew each time a view is created.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.cancelResult.collect { result ->
                val message = when (result) {
                    // An Error without a message falls back to the generic error text.
                    CancelSubscriptionResult.Success -> getString(R.string.eos_mob_subscription__cancelled)
                    is CancelSubscriptionResult.Error -> result.message ?: getString(R.string.eos_ms_error)
                }
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                if (result is CancelSubscriptionResult.Success) {
                    // Only a successful cancellation leaves the detail screen; after an error the
                    // user stays on it.
                    findNavController().popBackStack()
                }
            }
        }
    }

    companion object {
        /**
         * One key shared by the argument declaration, the list screen's bundle and the detail
         * screen's read.
         */
        const val SUBSCRIPTION_ID = "subscriptionId"
    }
}
