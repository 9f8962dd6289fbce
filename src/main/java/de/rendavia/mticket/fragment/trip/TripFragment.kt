/*
 * Shows one trip's tickets in a pull-to-refresh list; the trip is identified by a database id read
 * from the fragment arguments. onAttach injects the view model factory. onCreateView reads the id,
 * creates TripFragmentViewModel through that factory, and wires the RecyclerView and
 * SwipeRefreshLayout. onViewCreated observes the view model's flattened list, loading flag and
 * errors. Swipe refresh and every finished claim call loadTripByDatabaseId again with the same id,
 * and fragments requested by ticket rows replace the container content.
 */
package de.rendavia.mticket.fragment.trip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.dialog.CustomInfoDialog
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.ticket.ClaimTicketCallback
import de.tickeos.mobile.android.R

import javax.inject.Inject

class TripFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built at construction, before viewModel is set. The claim callback reads viewModel only when
     * its methods run, so no ticket claim may report back before onCreateView has assigned
     * viewModel.
     */
    private val adapter =
        TripAdapter(
            { fragment: Fragment ->
                showFragment(
                    fragment
                )
            },
            claimTicketCallback
        )
    /**
     * Stays -1 until onCreateView. It becomes Long.MIN_VALUE when there are no arguments, and 0
     * when the arguments lack the key, because Bundle.getLong defaults to 0.
     */
    var tripDataBaseId: Long = -1

    @Inject
    lateinit var viewModelFactoryProvider: TripViewModelModule.TripFragmentViewModelFactory
    lateinit var viewModel: TripFragmentViewModel
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * The getter builds a new callback object on every read; the adapter reads it once. onClaiming
     * switches the loading indicator on. onClaimed switches it off, shows an error dialog if
     * errorMsg is set, otherwise an info dialog if infoMsg is set, and reloads the trip in every
     * case.
     */
    private val claimTicketCallback:
            ClaimTicketCallback
        get() = object :
            ClaimTicketCallback {
            override fun onClaiming() {
                viewModel!!.isLoading(true)
            }

            override fun onClaimed(
                infoMsg: String?,
                errorMsg: String?
            ) {
                viewModel!!.isLoading(false)
                // Dialogs are skipped while the fragment is detached, because requireContext would
                // throw; the reload below still runs.
                if (context != null) {
                    if (errorMsg != null) {
                        val errorDlg =
                            CustomErrorDialog.build(
                                requireContext(), errorMsg
                            )
                        errorDlg.show()
                    } else if (infoMsg != null) {
                        val infoDlg =
                            CustomInfoDialog.build(
                                requireContext(), infoMsg
                            )
                        infoDlg.setTitle(R.string.eos_ms_tickeos_dialog_transfer_ticket_result_title)
                        infoDlg.show()
                    }
                }

                viewModel!!.loadTripByDatabaseId(tripDataBaseId)
            }
        }

    /**
     * Replaces the content of tickeos_fragment_container and records the step on the back stack
     * under the fragment's tag, so Back returns to this trip.
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.replace(R.id.tickeos_fragment_container, fragment, fragment.tag)
        transaction.addToBackStack(fragment.tag)
        transaction.commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component =
            MainComponentLocator.getMainComponent(context)
        component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.eos_ms_trip_fragment, container, false)
        tripDataBaseId = arguments?.getLong("TRIP_DATABASE_ID_KEY") ?: Long.MIN_VALUE

        // The factory is given the trip id. ViewModelProvider returns the existing instance for
        // this fragment when onCreateView runs again, for example after the view is recreated.
        viewModel =
            ViewModelProvider(
                this,
                TripViewModelModule.provideFactory(
                    viewModelFactoryProvider,
                    tripDataBaseId
                )
            ).get(
                TripFragmentViewModel::class.java
            )

        val tripListRecyclerview = view.findViewById<RecyclerView>(R.id.tripListview)
        tripListRecyclerview.adapter = adapter

        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.tripListRefreshLayout)
        refreshLayout.setColorSchemeColors(EosViewUtils.getThemeColor(requireContext(), R.attr.eosUiColorPrimary))
        refreshLayout.setOnRefreshListener(this)

        return view
    }

    override fun onRefresh() {
        viewModel!!.loadTripByDatabaseId(tripDataBaseId)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to the view lifecycle, so they stop when the view is destroyed.
        // Each list the view model emits is submitted to the adapter, which diffs it against the
        // previous list.
        viewModel!!.tripFlattened.observe(getViewLifecycleOwner(), { tripTicketListElements ->
            adapter.submitList(tripTicketListElements)
        })

        viewModel!!.loading.observe(getViewLifecycleOwner(), { isLoading -> refreshLayout.setRefreshing(isLoading) })

        // Errors are only written to the log; the user sees nothing.
        viewModel!!.error.observe(getViewLifecycleOwner(), { error ->
            LogCat.e(
                "TRIP_FRAGMENT_TAG",
                error.message
            )
        })
    }

    companion object {
        const val TAG: String = "TripFragment"
    }
}
