/*
 * Shows credit entries as a swipe-to-refresh list page inside a ticket list pager, driven by flows
 * from a view model. onAttach injects the factory that the lazily created view model needs.
 * onCreateView wires the RecyclerView, adapter and refresh layout. onCreate starts collectors
 * that, while the fragment is STARTED, push lists into the adapter, mirror loading into the
 * refresh spinner and show errors in a dialog. Swipes go to the pager fragment, and item taps go
 * to CreditClickedHandler.
 */
package de.rendavia.mticket.fragment.credit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.buyticket.product.CreditClickedHandler
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.fragment.ticketlist.PageFragment
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreditListFragment : PageFragment, SwipeRefreshLayout.OnRefreshListener, CreditListItemCallback {
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory
    private lateinit var mListAdapter: CreditListAdapter

    internal lateinit var mSwipeRefreshTicketListViewLayout: SwipeRefreshLayout

    /**
     * Created on first access, so viewModelFactoryProvider must already be injected by then.
     */
    internal val viewModel: CreditListViewModel by viewModels { viewModelFactoryProvider }

    /**
     * The no-argument constructor fixes tabId to CREDIT, while the other one passes its id to the
     * superclass.
     */
    constructor() : super() {
        tabId = TicketListTabId.CREDIT
    }

    constructor(id: TicketListTabId?) : super(id)

    /**
     * Reads the flow's current value rather than an argument, so the two views always show
     * opposite states.
     */
    private fun setVisibility() {
        if (viewModel.creditList.value.isNotEmpty()) {
            emptyView.visibility = View.GONE
            listView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }

    override fun getEmptyViewText(): CharSequence {
        return getText(R.string.eos_ms_ticketlist_empty_credit)
    }

    override fun getNextTicketChangeDate(): Long {
        return -1
    }

    /**
     * The list size both selects the plural form and fills its placeholder; for example, 3 credits
     * picks the form for 3 with "3" inserted.
     */
    override fun getQuantityString(): String {
        val quantity = viewModel.creditList.value.size
        return resources.getQuantityString(
            R.plurals.eos_ms_tickeos_ticket_list_credits_footer,
            quantity,
            quantity,
        )
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach makes the factory available to every later lifecycle
        // step that touches the view model.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onClick(product: CreditListElement) {
        val existsInCategoryTree = product.existsInCategoryTree
        val baseProduct = product.baseProduct
        CreditClickedHandler.onCreditClicked(
            existsInCategoryTree,
            baseProduct,
            requireActivity() as TickeosActivity,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each start. Because onCreateView runs
            // before STARTED, the adapter and refresh layout are set when these collectors use
            // them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.creditList.collect { creditList ->
                        updateCreditList(creditList)
                    }
                }
                launch {
                    viewModel.loading.collect { loading ->
                        mSwipeRefreshTicketListViewLayout.isRefreshing = loading
                    }
                }
                launch {
                    viewModel.error.collect { error ->
                        // consume the error once so the dialog is shown a single time
                        if (error.hasContent()) {
                            val throwable = error.content
                            error.content = null
                            CustomErrorDialog.build(
                                requireContext(),
                                throwable,
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * The visibility and footer steps read viewModel.creditList.value instead of value, so they
     * match the submitted list only when it is the flow's current list.
     */
    internal fun updateCreditList(value: List<CreditListElement>) {
        mListAdapter.submitList(value)
        setVisibility()
        getPagerFragment()?.updateFooter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The view returned by super must contain both ids, or the non-null assertion and the
        // lookups fail.
        val lv = view!!.findViewById<RecyclerView>(R.id.tickeos_ticketlist_listview)
        mSwipeRefreshTicketListViewLayout =
            view.findViewById<SwipeRefreshLayout>(R.id.tickeos_swipe_to_refresh_ticketlist_layout)
        mSwipeRefreshTicketListViewLayout.setColorSchemeColors(
            EosViewUtils.getThemeColor(requireContext(), R.attr.eosUiColorPrimary),
        )
        // Each swipe gesture calls back into onRefresh below.
        mSwipeRefreshTicketListViewLayout.setOnRefreshListener(this)
        mListAdapter = CreditListAdapter(this)
        lv.adapter = mListAdapter
        lv.layoutManager = LinearLayoutManager(context)
        return view
    }

    /**
     * If there is no pager fragment, the swipe does nothing here, and the spinner only stops when
     * loading emits false.
     */
    override fun onRefresh() {
        getPagerFragment()?.onSwipeToRefresh()
    }

    override fun onTicketChange() {}
}
