/*
 * Shows a pull-to-refresh list of products fed by a view model. The view model factory is injected
 * on attach, the list and refresh views are built in onCreateView, and while the fragment is
 * started it collects three view model flows: categories go to the adapter, the loading flag
 * drives the refresh spinner, and each pending error opens a dialog. A pull to refresh asks the
 * view model to reload, and a tapped product goes to the shared click handler along with the host
 * activity.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.rendavia.mticket.BaseFragment
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.buyticket.product.ProductClickedHandler
import de.rendavia.mticket.buyticket.productlist.CategoryLevelUpdateCallback
import de.rendavia.mticket.buyticket.productlist.ProductClickCallback
import de.rendavia.mticket.buyticket.productlist.ProductListRecyclerViewAdapter
import de.rendavia.mticket.dialog.CustomErrorDialog
import de.rendavia.mticket.di.product.MainComponentLocator
import de.rendavia.mticket.helper.EosViewUtils
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode
import de.rendavia.mticket.model.product.category_tree.app_models.Category
import de.rendavia.mticket.view.DividerItemDecoration
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory
import de.tickeos.mobile.android.R
import javax.inject.Inject
import kotlinx.coroutines.launch

class SeasonTicketListFragment : BaseFragment(),
    CategoryLevelUpdateCallback,
    SwipeRefreshLayout.OnRefreshListener,
    ProductClickCallback {

    /**
     * Filled in by the main component in onAttach; it must be set before viewModel is first read,
     * because the lazy delegate asks this factory then.
     */
    @Inject
    lateinit var viewModelFactoryProvider: MobileShopViewModelFactory

    /**
     * Created lazily on first access through the injected factory.
     */
    private val viewModel: SeasonTicketListViewModel by viewModels { viewModelFactoryProvider }

    override fun isAuthenticationRequired(): Boolean = false

    /**
     * The three view fields are set in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView

    private lateinit var recyclerAdapter: ProductListRecyclerViewAdapter

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is ready for every later lifecycle
        // step.
        MainComponentLocator.getMainComponent(context).inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Collection starts each time the fragment reaches STARTED and is cancelled when it
            // drops below it. STARTED comes after onCreateView, so the lateinit views are already
            // set here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each emission replaces the level the adapter shows.
                    viewModel.categoryFlow.collect { recyclerAdapter.setCategoryTreeLevel(it) }
                }
                launch {
                    viewModel.loading.collect { swipeRefreshLayout.isRefreshing = it }
                }

                launch {
                    viewModel.error.collect { errorEvent ->
                        // consume the error once so the dialog is not shown again
                        if (errorEvent.hasContent()) {
                            // The content is read before it is cleared; requireContext works here
                            // because collection only runs while the fragment is started.
                            val error = errorEvent.content as Throwable
                            errorEvent.content = null
                            CustomErrorDialog.build(
                                requireContext(),
                                error
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View =
            inflater.inflate(
                R.layout.eos_ms_fragment_season_ticket_list,
                container,
                false
            )

        swipeRefreshLayout =
            view.findViewById(R.id.tickeos_swipe_to_refresh_season_list)
        // The fragment itself handles the pull gesture in onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorSchemeColors(
            EosViewUtils.getThemeColor(
                requireContext(),
                R.attr.eosUiColorPrimary
            )
        )

        recyclerView =
            view.findViewById(R.id.listView)

        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            R.drawable.eos_ms_tickeos_listview_divider
        )

        recyclerView.addItemDecoration(dividerItemDecoration)
        // The fragment serves as the adapter's callbacks for both product clicks and category
        // level updates.
        recyclerAdapter = ProductListRecyclerViewAdapter(this, this)
        recyclerView.adapter = recyclerAdapter

        recyclerView.itemAnimator = DefaultItemAnimator()

        return view
    }

    override fun onProductClicked(node: ProductTreeNode) {
        // When the fragment is detached, activity is null and the click is dropped.
        val tickeosActivity = activity as TickeosActivity?
        if (tickeosActivity != null) {
            ProductClickedHandler.onProductClicked(
                node,
                tickeosActivity,
                getString(R.string.eos_ms_tickeos_tracking_product_list_listitem_product)
            )
        }
    }

    override fun updateCategoryLevel(category: Category?, isTopLevelCategory: Boolean) {
        // not used
    }

    override fun onRefresh() {
        // The spinner is not stopped here; it turns off only when the loading flow emits false.
        viewModel.loadStorableProducts()
    }

    /**
     * Hides the navigation bar and its divider, and sets the headline text.
     */
    override fun setupNavigation() {
        navigationController.hide()
        navigationController.hideDivider()
        navigationController.setHeadline(R.string.eos_ms_headline_season_ticket_management_add)
    }
}
