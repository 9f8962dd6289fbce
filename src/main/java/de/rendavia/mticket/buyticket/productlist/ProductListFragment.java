/*
 * Shows product categories and products in a RecyclerView, inside a swipe-refresh layout, with a
 * footer that reports when the manifest was last synced. The list state lives in
 * ProductListViewModel, which onCreate builds through the injected saved-state factory.
 * onViewCreated connects the adapter, headline, sync indicator and animation direction to the view
 * model's observable values. Going into a category comes back through updateCategoryLevel, and
 * back presses walk up the category path through the view model. Injection in onAttach must finish
 * before onCreate reads vmFactoryFactory, and a category passed in the arguments can become the
 * starting root.
 */
package de.rendavia.mticket.buyticket.productlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.BaseMessageFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.view.DividerItemDecoration;
import de.rendavia.mticket.viewmodels.MobileShopViewModelSavedStateHandleFactory;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;
import eos.uptrade.ui_components.EosUiText;

import androidx.core.view.MenuProvider;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ProductListFragment extends BaseMessageFragment implements CategoryLevelUpdateCallback, TickeosActivity.OnBackPressedListener, ProductClickCallback, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "ProductListFragment";

    private EosUiText mFooterText;

    private RecyclerView mProdListView;
    private ProductListRecyclerViewAdapter mProdListAdapter;
    private SwipeRefreshLayout mSwipeRefreshProdListViewLayout;

    /**
     * The view model is assigned in onCreate. The observers, back handling and fromDashboard all
     * dereference it, so none of them may run before onCreate.
     */
    private ProductListViewModel viewModel;

    /**
     * This field is public so the members injector can write it. It stays null until onAttach runs
     * injection, and onCreate dereferences it right after that.
     */
    public MobileShopViewModelSavedStateHandleFactory.Factory vmFactoryFactory;

    /**
     * Applies a category handed over in the arguments. If there are no arguments, or they lack the
     * PRODUCT_CATEGORY key, the method returns at once and the view model keeps its current root.
     */
    private void fromDashboard() {
        final Bundle savedProductCategory = getArguments();
        if (savedProductCategory == null || !savedProductCategory.containsKey("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY")) {
            return;
        }

        String categoryJson = savedProductCategory.getString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", "");
        // The stored JSON string is parsed with the shared Gson instance into a Category, which
        // becomes the root of the list. The animation is then set to the forward direction.
        Category category = GsonUtils.getGson().fromJson(categoryJson, Category.class);
        viewModel.setRootCategory(category);
        viewModel.reverseItemAnimation(false);
    }

    private String getUpdatedAtString() {
        String updated;
        Calendar c = Calendar.getInstance();
        if (getActivity() != null) {
            long lastSyncTime = ServiceUtils.getLastManifestSyncDate(getActivity().getApplicationContext());
            // Adds the sync time, which is measured on the elapsed-realtime clock, to the offset
            // between wall time and elapsed time. For example, with now = 1,000,000,000 ms,
            // elapsedRealtime = 50,000 ms and lastSync = 40,000 ms, the result is 999,990,000 ms,
            // which is ten seconds ago. A negative result is shown as never updated.
            long deviceTime = System.currentTimeMillis() + lastSyncTime - SystemClock.elapsedRealtime();
            if (deviceTime < 0) {
                updated = getResources().getString(R.string.eos_ms_tickeos_ticket_list_updated_never);
            } else {
                c.setTimeInMillis(deviceTime);
                // The four conversions each use one of the four Calendar arguments. They produce
                // day.month.year followed by the 24-hour hours:minutes, with a leading space,
                // formatted in the device locale.
                String sUpdated = String.format(
                        Locale.getDefault(),
                        " %td.%tm.%tY %tR",
                        c, c, c, c
                );
                updated = getString(R.string.eos_ms_tickeos_ticket_list_updated_at, sUpdated);
            }
        } else {
            // Without an attached activity there is no context to read the sync date from, so the
            // text falls back to never updated.
            updated = getResources().getString(R.string.eos_ms_tickeos_ticket_list_updated_never);
        }
        return updated;
    }

    /**
     * The adapter is told the direction of the item animations: reversed (true) on back presses
     * and forward (false) when moving into a category or arriving from the dashboard.
     */
    private void reverseAnimations(boolean reversed) {
        mProdListAdapter.setReversed(reversed);
    }

    private void setHeadline(ProductListViewModel.Headline headline) {
        // A non-zero resource id takes priority over the title. An id of 0 means no resource was
        // set, and the category title string is shown instead.
        if (headline.getHeadlineResource() != 0) {
            getNavigationController().setHeadline(getString(headline.getHeadlineResource()));
        } else {
            getNavigationController().setHeadline(headline.getCategoryTitle());
        }
    }

    private void updateListView(final List<TreeNode> productList) {
        mProdListAdapter.setCategoryTreeLevel(productList);
        // The list is made visible on every update, whatever visibility it had before the first
        // data arrived.
        mProdListView.setVisibility(View.VISIBLE);
    }

    private void updateSyncStatus(boolean isSyncing) {
        // The footer text is rebuilt on every change of the sync state, so the shown time moves
        // forward once a sync ends.
        mFooterText.setText(getUpdatedAtString());
        mSwipeRefreshProdListViewLayout.setRefreshing(isSyncing);
    }

    @Override
    public String getInlineMessageType() {
        // Only backends without the dashboard feature get the inline_dashboard message type from
        // this screen.
        if (!BackendManager.getActiveBackend().hasFeatureDashboard()) {
            return "inline_dashboard";
        }
        return "";
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so vmFactoryFactory is set before any lifecycle
        // step that follows, including onCreate.
        MainComponentLocator.getMainComponent(context).inject(this);
        super.onAttach(context);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The reversed direction is set before the decision below, so it applies even when the
        // press is not handled here.
        reverseAnimations(true);

        // A null root means the list is at the top level, and returning false leaves the back
        // press to the activity.
        if (viewModel.getRootCategory() == null) {
            return false;
        }

        // The view model steps one level up the category path and reports whether it handled the
        // press.
        return viewModel.removeFromCategoryPath();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is scoped to this fragment, so it survives configuration changes. The
        // saved state is passed to its factory.
        viewModel = new ViewModelProvider(this, vmFactoryFactory.create(ProductListFragment.this, savedInstanceState)).get(ProductListViewModel.class);

        // This must come after the view model is assigned above, because fromDashboard writes into
        // it.
        fromDashboard();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.eos_ms_fragment_productlist, container, false);
        mSwipeRefreshProdListViewLayout = view.findViewById(R.id.tickeos_swipe_to_refresh_product_list_layout);
        mFooterText = view.findViewById(R.id.tickeos_list_view_footer);
        mProdListView = view.findViewById(R.id.listView);
        mProdListView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), R.drawable.eos_ms_tickeos_listview_divider);
        mProdListView.addItemDecoration(itemDecoration);
        // A swipe gesture calls back into onRefresh on this fragment.
        mSwipeRefreshProdListViewLayout.setOnRefreshListener(this);
        mSwipeRefreshProdListViewLayout.setColorSchemeColors(EosViewUtils.getThemeColor(getContext(), R.attr.eosUiColorPrimary));

        // set the adapter
        mProdListAdapter = new ProductListRecyclerViewAdapter(this, ProductListFragment.this);
        // Both adapter arguments are this fragment, which implements the category-level and
        // product-click callbacks.
        mProdListView.setAdapter(mProdListAdapter);
        mProdListView.setItemAnimator(new DefaultItemAnimator());

        setVoucherButton(view);

        // This fragment receives the activity's back presses until updateCategoryLevel is called
        // with isRemove set.
        mActivity.setLocalOnBackPressedListener(this);

        return view;
    }

    @Override
    public void onProductClicked(ProductTreeNode productTreeNode) {
        final TickeosActivity parentActivity = (TickeosActivity) getActivity();

        // The cast result is null once the fragment is detached, and in that case the click is
        // ignored.
        if (parentActivity != null) {
            ProductClickedHandler.onProductClicked(productTreeNode, parentActivity,
                getString(R.string.eos_ms_tickeos_tracking_product_list_listitem_product));
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once and no sync is started here. The spinner only shows
        // a running sync through the syncing observer.
        if (mSwipeRefreshProdListViewLayout != null) {
            mSwipeRefreshProdListViewLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page-view event is tracked on every resume, not only on first display.
        Tracking.getTracker().trackPageEvent(getActivity(), getString(R.string.eos_ms_tickeos_tracking_view_product_list));
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setMenuItems();

        // The view lifecycle owner is used so these observers detach when the view is destroyed
        // and are not doubled when the view is recreated.
        viewModel.getCategoryFlow().observe(getViewLifecycleOwner(), this::updateListView);
        viewModel.getHeadline().observe(getViewLifecycleOwner(), this::setHeadline);
        viewModel.getSyncing().observe(getViewLifecycleOwner(), this::updateSyncStatus);
        viewModel.isItemAnimationReversed().observe(getViewLifecycleOwner(), this::reverseAnimations);

        // The worker's state is read directly so that the footer and spinner are correct before
        // the syncing value first emits.
        updateSyncStatus(ManifestSyncWorker.Companion.isRunning(requireActivity()));
    }

    @Override
    public void setupNavigation() {
        getNavigationController().hide();
        getNavigationController().hideDivider();
    }

    @Override
    public void updateCategoryLevel(Category category, boolean isRemove) {
        // Moving into a category or removing the level always animates forward.
        reverseAnimations(false);

        // On removal the fragment stops handling back presses, so later presses reach the
        // activity. Otherwise the category is appended to the view model's path.
        if (isRemove) {
            // stop handling back presses in this fragment
            mActivity.unsetLocalOnBackPressedListener(this);
        } else {
            viewModel.addCategoryToPath(category);
        }
    }

    @SuppressLint("ValidFragment")
    public ProductListFragment(Bundle bundle) {
        // A freshly constructed fragment has no arguments yet, so the bundle is set as it is. If
        // arguments already exist, the bundle's entries are merged into them, and equal keys take
        // the bundle's values.
        Bundle args = getArguments();

        if (args != null) {
            args.putAll(bundle);
            bundle = args;
        }

        setArguments(bundle);
    }

    /**
     * The no-argument constructor is required so the system can recreate the fragment, restoring
     * only the saved arguments.
     */
    public ProductListFragment() {
    }

    private void setMenuItems() {
        // The menu provider is tied to the view lifecycle, so it is added while the view is at
        // least STARTED and removed with the view.
        requireActivity().addMenuProvider(new MenuProvider() {

            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.eos_ms_product_cart, menu);
            }

            @Override
            public void onMenuClosed(@NonNull Menu menu) {
            }

            // This returns true for any item, which marks the selection as handled without doing
            // anything here.
            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                return true;
            }

            @Override
            public void onPrepareMenu(@NonNull Menu menu) {
            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    private void setVoucherButton(View currentView) {
        // The voucher button is shown only when the backend has the voucher feature and lacks the
        // dashboard feature.
        if (BackendManager.getActiveBackend().hasFeatureProductVoucher() && !BackendManager.getActiveBackend().hasFeatureDashboard()) {
            EosUiButton voucherButton = currentView.findViewById(R.id.tickeos_product_voucher_button);
            voucherButton.setVisibility(View.VISIBLE);
            voucherButton.setOnClickListener(view -> {
                BaseFragment fragment = new ProductVoucherFragment();
                // The voucher screen is opened with origin set to direct, which marks that it was
                // reached from this list.
                fragment.initArguments().putString("origin", "direct");
                mActivity.getEosFragmentManager().performFragmentTransaction(fragment, "ProductVoucherFragment");
            });
        }
    }
}
