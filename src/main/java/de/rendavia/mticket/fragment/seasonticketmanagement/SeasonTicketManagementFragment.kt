/*
 * Shows the user's stored season tickets and lets them add, edit or delete one. The fragment gets
 * its view model factory by injection in onAttach and builds its views in onCreateView. From
 * onCreate it collects the view model's loading, error and ticket-list flows into those views.
 * Taps on the add button or on a ticket open other fragments through eosFragmentManager. A long
 * press asks for confirmation before the view model is told to delete the ticket.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.model.seasonticket.SeasonTicket
import de.rendavia.mticket.tracking.Tracking
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiButton
import eos.uptrade.ui_components.EosUiEmptyCard
import haf.Event
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Presents a list with the users existing season tickets.
 */
class SeasonTicketManagementFragment : BaseFragment(), SeasonTicketAdapter.SeasonTicketClickListener {
    // Views
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: SeasonTicketAdapter
    private lateinit var mEmptyView: EosUiEmptyCard
    private lateinit var mButton: EosUiButton

    // ViewModel
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Lazy, fragment-scoped view model built by the injected factory on first access, so it must
     * not be read before onAttach has run the injection.
     */
    private val viewModel: SeasonTicketManagementViewModel by viewModels {
        viewModelFactoryProvider
    }

    override fun isAuthenticationRequired(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills viewModelFactoryProvider; this must come before anything touches viewModel, since
        // the factory is a lateinit field.
        MainComponentLocator.getMainComponent(context).inject(this)
    }

    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collectors run only while the fragment is at least STARTED and are cancelled on stop
            // and relaunched on the next start. Because onStart follows onCreateView, the lateinit
            // views are set before any collector writes to them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.loading.collect { isLoading ->
                        mButton.isLoading = isLoading
                    }
                }

                launch {
                    // The dialog is shown only when getIfNotHandled yields a value; a null result
                    // shows nothing.
                    viewModel.error.collect { exception ->
                        exception.getIfNotHandled()?.let { error ->
                            CustomErrorDialog.build(requireContext(), error).show()
                        }
                    }
                }

                launch {
                    viewModel.seasonTicketsWithDescription.collect { seasonTickets ->
                        when (seasonTickets.isEmpty()) {
                            true -> {
                                mRecyclerView.visibility = View.GONE
                                mEmptyView.visibility = View.VISIBLE
                            }
                            false -> {
                                mRecyclerView.visibility = View.VISIBLE
                                mAdapter.submitList(seasonTickets)
                                mEmptyView.visibility = View.GONE
                            }
                        }

                        mAdapter.submitList(seasonTickets)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.eos_ms_fragment_season_ticket_management, container, false)

        mRecyclerView = rootView.findViewById(R.id.tickeos_season_ticket_recycler)
        // Tells the RecyclerView that its own size does not change with adapter content changes.
        mRecyclerView.setHasFixedSize(true)
        mAdapter = SeasonTicketAdapter(this)
        mRecyclerView.adapter = mAdapter

        mEmptyView = rootView.findViewById(R.id.tickeos_season_ticket_empty)
        mButton = rootView.findViewById(R.id.add_season_ticket_button)
        mButton.setOnClickListener(this::onAddButtonClicked)

        return rootView
    }

    /**
     * Called from add button.
     *
     * @param v    the clicked view
     */
    private fun onAddButtonClicked(v: View) {
        // Guards the requireActivity call, which throws when the fragment has no activity.
        if (activity != null) {
            val currentFocus: View? = requireActivity().currentFocus
            currentFocus?.clearFocus()
        }

        // The tracking event is sent before navigating to the add screen.
        Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_season_ticket_management_add))

        val fragment = SeasonTicketListFragment()
        eosFragmentManager.performFragmentTransaction(fragment, "ProductListFragment")
    }

    /**
     * Called from SeasonTicketAdapter.
     * Creates dedicated bundle and runs through EosFragmentManager to create fragment.
     *
     * @param seasonTicket    the selected season ticket
     */
    override fun onSeasonTicketClicked(seasonTicket: SeasonTicket) {
        // Navigation happens only once the view model hands back the edit bundle through the
        // callback; the bundle becomes the arguments of the new StorableProductFragment.
        viewModel.loadEditSeasonTicketBundle(seasonTicket, object : EditSeasonTicketCallback {
            override fun onEditSeasonTicketBundle(bundle: Bundle) {
                val fragment: Fragment = StorableProductFragment()
                fragment.arguments = bundle
                eosFragmentManager.performFragmentTransaction(fragment, "ProductFragment")
            }
        })
    }

    /**
     * Called from SeasonTicketAdapter.
     * Opens dialog for deleting the long clicked ticket.
     *
     * @param seasonTicket    the selected season ticket
     */
    override fun onSeasonTicketLongClicked(seasonTicket: SeasonTicket) {
        val message = getString(R.string.eos_ms_tickeos_seasonticket_confirm_delete_message)
        // Inserts the ticket's configured name into the placeholder of the localized confirmation
        // text.
        val deleteMessage = String.format(message, seasonTicket.config.seasonTicketName)

        // Only the positive button triggers deletion, using the ticket's guid under the
        // "season_ticket" key. The negative button has no listener, so it does nothing beyond the
        // dialog's own handling.
        CustomInfoDialog.build(requireContext(), deleteMessage)
            .setPositiveButton(R.string.eos_ms_dialog_delete) { _, _ ->
                viewModel.deleteSeasonTicket("season_ticket", seasonTicket.guid)
            }
            .setNegativeButton(R.string.eos_ms_dialog_cancel, null)
            .show()
    }

    // Other overrides
    override fun setupNavigation() {
        // The headline is set before the navigation controller is hidden.
        navigationController.setHeadline(R.string.eos_ms_headline_season_ticket_management)
        navigationController.hide()
    }

    companion object {
        const val TAG = "SeasonTicketManagementFragment"
    }
}
