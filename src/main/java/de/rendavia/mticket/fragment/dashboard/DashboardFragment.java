/*
 * Drives the home screen: it renders tickets, trips, product categories, credits, personal top
 * sellers, favorites and shortcut panels, and starts ticket and manifest syncs. onCreateView hides
 * most panels, and onResume and the view-model observers registered in onViewCreated reveal them
 * based on active-backend feature flags and loaded data. The injected factory builds a
 * DashboardViewModel whose LiveData streams feed the update methods. Library listeners for ticket
 * sync, download and product sync are registered from onStart to onStop, and the purchase listener
 * from onAttach to onDetach when the TicketSync2 feature is on. A finished ticket sync leads to a
 * template download, and download events are passed back into the view model.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import javax.inject.Inject;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.BaseMessageFragment;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.dashboard.AnonymousTicketCallback;
import de.rendavia.mticket.buyticket.dashboard.DashboardViewModel;
import de.rendavia.mticket.buyticket.dashboard.UnexpiredTicketsCallback;
import de.rendavia.mticket.buyticket.favorite.FavoriteListFragment;
import de.rendavia.mticket.buyticket.product.CreditClickedHandler;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductClickedHandler;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListLoadedCallback;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.common.FormatUtils;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.ServerTimeOffsetChangedListener;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.dialog.CustomProgressDialog;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.ticketlist.TicketListTabId;
import de.rendavia.mticket.fragment.ticketlist.TicketRowHelper;
import de.rendavia.mticket.fragment.ticketlist.TicketViewHolderCallback;
import de.rendavia.mticket.fragment.ticketlist.TripRowHelper;
import de.rendavia.mticket.fragment.trip.TripFragment;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.StringUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.credit.CreditInfo;
import de.rendavia.mticket.model.product.BaseFavorite;
import de.rendavia.mticket.model.product.BasePersonalTopSeller;
import de.rendavia.mticket.model.product.BaseProduct;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeHelper;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.action.TicketActionExternal;
import de.rendavia.mticket.model.trip.Trip;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.shortcut.ApplicationShortcutHandler;
import de.rendavia.mticket.ticket.ClaimTicketCallback;
import de.rendavia.mticket.ticket.TicketNotifier;
import de.rendavia.mticket.tracking.Tracking;
import de.rendavia.mticket.viewmodels.MobileShopViewModelFactory;
import de.rendavia.mticket.xixo.XiXoAccessor;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;
import eos.uptrade.ui_components.EosUiEmptyCard;
import eos.uptrade.ui_components.EosUiListItem;
import eos.uptrade.ui_components.EosUiMessageBox;
import eos.uptrade.ui_components.EosUiTicket;

import androidx.core.view.MenuProvider;
import androidx.core.text.HtmlCompat;
import kotlin.Pair;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends BaseMessageFragment implements TickeosLibraryTicketSyncEventListener2,
    TickeosLibraryTicketDownloadEventListener, TickeosLibraryProductSyncEventListener,
    TickeosLibraryPurchaseEventListener, ProductListLoadedCallback, SwipeRefreshLayout.OnRefreshListener, AnonymousTicketCallback,
    UnexpiredTicketsCallback, TicketViewHolderCallback, ClaimTicketCallback, View.OnClickListener,
    ServerTimeOffsetChangedListener {

    /**
     * Log tag used for this fragment's LogCat output.
     */
    public static final String TAG = "DashboardFragment";
    /**
     * Request code passed with setTargetFragment when the web-view product list is opened in
     * BrowserPurchaseFragment.
     */
    private static final int REQUEST_BROWSER_PURCHASE = 7777;
    /**
     * Number of tickets the dashboard shows inline. If more unexpired tickets exist, the "all
     * valid tickets" button appears (see onUnexpiredTicketsLoaded).
     */
    private static final int TICKET_LIMIT = 1;

    private EosUiTicket ticketView;
    private EosUiEmptyCard mValidTicketsPanelBackground;
    private LinearLayout mCreditsPanel;
    private TextView mCreditsHeadline;

    private LinearLayout mPersonalTopSellerPanel;
    private TextView mTopSellerHeadline;
    private EosUiButton mAllValidTicketsButton;
    private EosUiMessageBox mEmptyProductListWarningText;
    private EosUiListItem mWebviewProductsListItem;
    private LinearLayout mAllProductsPanel;
    private LinearLayout mScreenNavigationPanel;
    private EosUiListItem mXiXoPanel;
    private EosUiListItem mBestPricePanel;
    private EosUiListItem mFavouritesPanel;
    private EosUiButton mButtonProductVoucher;
    private EosUiButton mJourneyPlannerButton;
    private DashboardViewModel viewModel;

    /**
     * Set by onHasAnonymousTickets after onStart. Until that callback arrives it is false, so
     * startTicketSyncService then syncs only for registered, authenticated sessions.
     */
    private boolean mHasAnonymousTickets;
    /**
     * Claim-progress dialog created in onClaiming. onClaimed dismisses it, and so does onStop if
     * it is still showing.
     */
    private AlertDialog mProgressDialog;
    /**
     * Category tree from the view model's stored data; null until it first emits. onCreditsLoaded
     * and onCreditClick use it to decide whether a credit's product can still be bought.
     */
    private List<TreeNode> mCategoryTree;

    @Inject
    public MobileShopViewModelFactory viewModelFactoryProvider;

    @Inject
    MobileShopSession mobileShopSession;
    private ScrollView mScrollView;
    /**
     * Makes onTicketSyncFailed show the sync-after-purchase error dialog and makes
     * onHasAnonymousTickets force a full sync. onTicketSyncFinished and the dialog's button clear
     * it.
     */
    private boolean mSyncAfterPurchaseInterrupted;
    /**
     * Read in onResume to start a fast, full ticket sync; onTicketSyncFinished clears it, so the
     * next resume does not sync again.
     */
    private boolean mNeedsSyncAfterWebViewPurchase;
    private SwipeRefreshLayout mSwipeToRefreshLayout;

    @Override
    public String getInlineMessageType() {
        return "inline_dashboard";
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        // Sets the headline first and then hides the navigation controller, so the dashboard shows
        // no navigation bar.
        getNavigationController().setHeadline(R.string.eos_ms_headline_dashboard);
        getNavigationController().resetActionBarElevation();
        getNavigationController().hide();
    }

    @Override
    public void onAttach(Context context) {
        // Injection must run before super.onAttach and before onCreate, because onCreate reads
        // viewModelFactoryProvider to build the view model.
        MainComponentLocator.getMainComponent(context).inject(this);

        // The purchase listener is tied to attach/detach, not start/stop, so purchase results
        // still reach the fragment while it is stopped. The same feature check on detach keeps
        // registration and removal paired.
        if (BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            TickeosLibraryInternal.addPurchaseEventListener(this);
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        if (BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            TickeosLibraryInternal.removePurchaseEventListener(this);
        }

        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment, so the view model and its loaded data survive view recreation,
        // such as returning from the back stack.
        viewModel = new ViewModelProvider(this, viewModelFactoryProvider).get(DashboardViewModel.class);

        // Fast, not full. At this point mHasAnonymousTickets is still false, so this only syncs
        // for registered, authenticated users.
        startTicketSyncService(true, false);
        startManifestSync();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.eos_ms_fragment_dashboard, container, false);

        ticketView = rootView.findViewById(R.id.ticket);

        mValidTicketsPanelBackground = rootView.findViewById(R.id.tickeos_no_valid_ticket_placeholder);

        mAllValidTicketsButton = rootView.findViewById(R.id.tickeos_show_ticketlist);
        // Hidden until onUnexpiredTicketsLoaded sees more unexpired tickets than TICKET_LIMIT.
        mAllValidTicketsButton.setVisibility(View.GONE);

        mCreditsPanel = rootView.findViewById(R.id.credits_panel);
        mCreditsPanel.setVisibility(View.GONE);
        mCreditsHeadline = rootView.findViewById(R.id.credits_headline);
        mCreditsHeadline.setVisibility(View.GONE);

        mPersonalTopSellerPanel = rootView.findViewById(R.id.personal_top_seller_panel);
        mPersonalTopSellerPanel.setVisibility(View.GONE);
        mTopSellerHeadline = rootView.findViewById(R.id.top_seller_headline);
        mTopSellerHeadline.setVisibility(View.GONE);

        mAllProductsPanel = rootView.findViewById(R.id.all_products_panel);
        // Each panel below starts GONE, and only the observers or the show... methods called from
        // onResume make them visible. Those methods never hide a panel again, so a new view is the
        // only reset.
        mAllProductsPanel.setVisibility(View.GONE);

        EosUiButton historyButton = rootView.findViewById(R.id.history_button);
        historyButton.setText(getString(R.string.eos_ms_tickeos_dashboard_show_expired_tickets));
        historyButton.setOnClickListener(this);

        mEmptyProductListWarningText = rootView.findViewById(R.id.empty_product_list);
        // Must run after mEmptyProductListWarningText is assigned, since it writes into that
        // message box's inner text view.
        setEmptyWarningText();
        mEmptyProductListWarningText.setVisibility(View.GONE);

        mWebviewProductsListItem = rootView.findViewById(R.id.webview_products_button);
        mWebviewProductsListItem.setOnClickListener(this);

        mScreenNavigationPanel = rootView.findViewById(R.id.screenNavigationPanel);
        mScreenNavigationPanel.setVisibility(View.GONE);

        mXiXoPanel = rootView.findViewById(R.id.xixo_panel);
        mXiXoPanel.setVisibility(View.GONE);

        mBestPricePanel = rootView.findViewById(R.id.xixo_bestprice_panel);
        mBestPricePanel.setVisibility(View.GONE);

        mFavouritesPanel = rootView.findViewById(R.id.favourites_panel);
        mFavouritesPanel.setVisibility(View.GONE);

        mButtonProductVoucher = rootView.findViewById(R.id.tickeos_dashboard_voucher_button);
        mButtonProductVoucher.setVisibility(View.GONE);

        mJourneyPlannerButton = rootView.findViewById(R.id.tickeos_dashboard_journey_planner_button);
        mJourneyPlannerButton.setVisibility(View.GONE);

        mSwipeToRefreshLayout = rootView.findViewById(R.id.dashboard_pull_to_refresh_layout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        // The colour set here from the theme's primary attribute is set again in
        // setLoadingIndicatorColor.
        mSwipeToRefreshLayout.setColorSchemeColors(EosViewUtils.getThemeColor(getContext(), R.attr.eosUiColorPrimary));


        mScrollView = rootView.findViewById(R.id.dashboard_scrollview);

        // The link panel is only made visible when the feature is on; otherwise it keeps the
        // visibility from the layout.
        setDashboardLinkPanel(rootView.findViewById(R.id.dashboard_link_panel));
        setLoadingIndicatorColor();

        return rootView;
    }

    /**
     * Opens the configured dashboard link through an ACTION_VIEW intent, so the system picks the
     * app that handles the URI.
     */
    private void setDashboardLinkPanel(final CardView dashboardLinkPanel) {
        if (BackendManager.getActiveBackend().hasFeatureDashboardLink()) {
            dashboardLinkPanel.setVisibility(View.VISIBLE);
            dashboardLinkPanel.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.eos_ms_tickeos_dashboard_link)));
                startActivity(intent);
            });
        }
    }

    /**
     * Builds "headline: text" and makes the headline bold. The span ends at headline length + 1,
     * so it covers the colon but not the space after it; for a 5-character headline it spans
     * characters 0 to 6, exclusive.
     */
    private void setEmptyWarningText() {
        final SpannableString spannableString = new SpannableString(
            getString(R.string.eos_ms_tickeos_dashboard_no_products_headline) + ": " + getString(
                R.string.eos_ms_tickeos_dashboard_no_products_text));
        spannableString.setSpan(
            new StyleSpan(Typeface.BOLD), 0,
            getString(R.string.eos_ms_tickeos_dashboard_no_products_headline).length() + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ((TextView) mEmptyProductListWarningText
            .findViewById(R.id.eos_ui_messagebox_text))
            .setText(spannableString);
    }

    /**
     * Resolves eosUiColorPrimary from the current theme into a colour value. It is skipped when
     * the fragment has no context.
     */
    private void setLoadingIndicatorColor() {
        if (getContext() != null) {
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.eosUiColorPrimary, typedValue, true);
            final int primaryColor = typedValue.data;
            mSwipeToRefreshLayout.setColorSchemeColors(primaryColor);
        }
    }

    private void setMenuItems() {
        // Bound to the view lifecycle at STARTED, so the cart menu is added while the view is
        // started and removed when it drops below that or is destroyed; it is not added twice.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.eos_ms_product_cart, menu);
            }

            @Override
            public void onMenuClosed(Menu menu) {
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // Returning true reports every selected item as handled by this provider.
                return true;
            }

            @Override
            public void onPrepareMenu(Menu menu) {
            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMenuItems();
        // All observers use the view lifecycle owner, so they detach when the view is destroyed
        // and are registered afresh for each new view. Each category emission rebuilds the product
        // rows and the product-list shortcut.
        viewModel.getCategoryList().observe(getViewLifecycleOwner(), categoryTree -> {
            updateProductViews(categoryTree);
            ApplicationShortcutHandler.updateProductListShortcut(getContext());
        });
        viewModel.getError().observe(getViewLifecycleOwner(), error -> LogCat.e(TAG, error.toString()));
        // This stream only stores the tree in mCategoryTree for the credit purchasability checks;
        // it does not redraw anything.
        viewModel.getFilledCategoryTreeWithProducts().observe(
            getViewLifecycleOwner(),
            this::onCategoryLoadedFromSharedPrefs);

        viewModel.getCreditInfoList().observe(getViewLifecycleOwner(), pair -> onCreditsLoaded(pair));
        // The top-seller stream is only observed when the backend supports it, so the panel stays
        // hidden otherwise.
        if (BackendManager.getActiveBackend().hasFeaturePersonalTopseller()) {
            viewModel.getTopThreePersonalTopSeller().observe(getViewLifecycleOwner(), personalTopSeller -> onTopThreePersonalTopSellersLoaded(personalTopSeller));
        }

        viewModel.getNewestTicketsAndTrips().observe(getViewLifecycleOwner(), this::updateTicketViews);
        viewModel.getFavorites().observe(getViewLifecycleOwner(), baseFavorites -> onFavoritesLoaded(baseFavorites));
        // The pull-to-refresh spinner follows the view model's loading state; onRefresh itself
        // never stops it.
        viewModel.getLoading().observe(getViewLifecycleOwner(), refreshing -> mSwipeToRefreshLayout.setRefreshing(refreshing));

        viewModel.getTicketMeta().observe(getViewLifecycleOwner(), baseTicketMeta -> onTicketMetaLoaded(baseTicketMeta));
        viewModel.getUnexpiredTicket().observe(getViewLifecycleOwner(), this::onUnexpiredTicketsLoaded);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set elsewhere when a web-view purchase needs its tickets fetched. A fast, full sync runs
        // on return, and onTicketSyncFinished clears the flag.
        if (mNeedsSyncAfterWebViewPurchase) {
            startTicketSyncService(true, true);
        }

        // Re-checked on every resume so feature flags that became true while the fragment was
        // paused appear. They only ever turn panels on.
        showProductVoucherButton();
        showJourneyPlannerButton();
        showXiXoLayoutBlock();
        showBestPriceLayoutBlock();
        showWebviewProductListLayoutBlock();

        // The cast assumes the fragment's context is an Activity, which holds while it is attached
        // to one.
        Tracking.getTracker().trackPageEvent((Activity) getContext(), getString(R.string.eos_ms_tickeos_tracking_view_dashboard));

        if (mScrollView != null) {
            // Both the smooth scroll and fullScroll with FOCUS_UP return the dashboard to the top
            // on each resume.
            mScrollView.smoothScrollTo(0, 0);
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // These listeners live from onStart to onStop, so sync and download events that happen
        // while the fragment is stopped are not delivered here.
        TickeosLibraryInternal.addTicketSyncEventListener(this);
        TickeosLibraryInternal.addTicketDownloadEventListener(this);
        TickeosLibraryInternal.addProductSyncEventListener(this);

        // Asynchronous check; the answer arrives in onHasAnonymousTickets, which decides between a
        // full sync and a template download.
        viewModel.hasAnonymousTickets(this);
    }

    @Override
    public void onStop() {
        // Dismissed on stop so a claim-progress dialog does not stay on screen after the fragment
        // is no longer visible.
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
        }

        TickeosLibraryInternal.removeTicketSyncEventListener(this);
        TickeosLibraryInternal.removeTicketDownloadEventListener(this);
        TickeosLibraryInternal.removeProductSyncEventListener(this);
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for a full but not fast ticket sync, plus a manifest sync. The same
        // anonymous-or-authenticated gate in startTicketSyncService applies.
        startTicketSyncService(false, true);
        startManifestSync();
    }


    @Override
    public void showReceiptFragment(ReceiptFragment fragment) {
        startFragment(fragment, "ReceiptFragment");
    }

    @Override
    public void showProductFragment(ProductFragment fragment) {
        getEosFragmentManager().performFragmentTransaction(fragment, "ProductFragment");
    }

    @Override
    public void showExternalProductFragment(ExternalProductFragment fragment) {
        getEosFragmentManager().performFragmentTransaction(fragment, "ExternalProductFragment");
    }

    /**
     * Adds one list item per top-level node in order. Category nodes open a product list, and
     * product nodes open the product. Nodes of any other type are skipped.
     */
    private void buildRowButtons(Context context, ViewGroup row, List<TreeNode> categories) {
        for (TreeNode node : categories) {
            if (node instanceof CategoryTreeNode) {
                createCategoryRow(context, row, (CategoryTreeNode) node);
            } else if (node instanceof ProductTreeNode) {
                createProductRow(context, row, (ProductTreeNode) node);
            }
        }
    }

    private void createCategoryRow(Context context, ViewGroup row, CategoryTreeNode categoryTreeNode) {
        Category category = categoryTreeNode.getCategory();

        // Generated IDs keep the dynamically added items distinct inside the panel. The icon view
        // may be absent for the style, so it is null-checked.
        EosUiListItem button = new EosUiListItem(context, null, R.attr.eosUiListItemIconImageStyle);
        button.setId(View.generateViewId());
        if (button.getLeftIconView() != null) {
            button.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_ticket);
        }
        // The subtitle is only set for a non-null, non-empty description; otherwise the item shows
        // just the headline.
        if (category.getDescription() != null && !category.getDescription().equals("")) {
            button.setSubtitleText(category.getDescription());
        }
        button.setHeadlineText(category.getName());
        button.setOnClickListener(view -> {
            Tracking.getTracker().trackListItemEvent(
                getString(R.string.eos_ms_tickeos_tracking_dashboard_listitem_category), null);
            Bundle bundle = new Bundle();
            // The target screen and the category, serialized to JSON with Gson, travel in the
            // bundle under these library keys. The receiving screen reads them back through
            // forwardToFragment.
            bundle.putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", TickeosLibrary.LibraryAction.SHOW_PRODCUT_LIST_SCREEN);
            bundle.putString("de.rendavia.mticket.TickeosLibrary.PRODUCT_CATEGORY", GsonUtils.getGson().toJson(category));
            TickeosLibraryInternal.forwardToFragment((TickeosActivity) getActivity(), bundle, false);
        });
        row.addView(button);
    }

    private void createProductRow(Context context, ViewGroup row, ProductTreeNode productTreeNode) {
        BaseProduct product = productTreeNode.getBaseProduct();

        EosUiListItem button = new EosUiListItem(context, null, R.attr.eosUiListItemIconLabelStyle);
        button.setId(View.generateViewId());
        if (button.getLeftIconView() != null) {
            button.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_ticket);
        }
        button.setHeadlineText(product.getTicketName());

        // The subtitle prefers the HTML description, then the plain description, and otherwise is
        // empty. HTML is parsed with HtmlCompat flags 0, the legacy mode.
        CharSequence productDescriptionText = "";

        if (product.getTicketDescriptionHtml() != null && !product.getTicketDescriptionHtml().isEmpty()) {
            productDescriptionText = HtmlCompat.fromHtml(product.getTicketDescriptionHtml(), 0);
        } else if (product.getTicketDescription() != null && !product.getTicketDescription().isEmpty()) {
            productDescriptionText = product.getTicketDescription();
        }

        button.setSubtitleText(productDescriptionText);

        // A "starting price" label appears only if the backend enables it and both price and
        // currency are present; for example, a product with a price but a null currency gets no
        // label.
        if (BackendManager.getActiveBackend().hasFeatureProductListStartingPrice()
            && product.getStartingPrice() != null && product.getCurrency() != null) {
            String formatedPrice =
                FormatUtils.formatPrice(product.getStartingPrice(), product.getCurrency());
            button.setLabel(getString(R.string.eos_ms_tickeos_product_price_starting) + formatedPrice);
        }

        button.setOnClickListener(view -> {
            // The click can arrive after the fragment is detached, when getActivity() returns
            // null; the click is then ignored.
            final TickeosActivity activity = ((TickeosActivity) getActivity());
            if (activity != null) {
                ProductClickedHandler.onProductClicked(
                    productTreeNode,
                    activity,
                    getString(R.string.eos_ms_tickeos_tracking_dashboard_listitem_product));
            }
        });
        row.addView(button);
    }

    private void updateProductViews(List<TreeNode> categories) {
        // Observers and library callbacks may call this while the fragment is not attached to an
        // activity; nothing is drawn then.
        if (getActivity() == null) {
            return;
        }

        // With a web-view product list no native rows are built and the empty-products warning is
        // hidden regardless of the data.
        if (BackendManager.getActiveBackend().usesWebViewProductList()) {
            if (mEmptyProductListWarningText != null) {
                mEmptyProductListWarningText.setVisibility(View.GONE);
            }
            return;
        }

        // The web view product list item is shown in onResume (showWebviewProductListLayoutBlock).

        if (getContext() != null) {
            updateProductsPanel(getContext(), categories);
        }
    }

    /**
     * A non-empty list hides the warning and replaces all rows, so repeated emissions do not
     * duplicate items. An empty list shows the warning but leaves the panel's visibility and
     * current rows as they are.
     */
    private void updateProductsPanel(Context context, List<TreeNode> categories) {
        if (!categories.isEmpty()) {
            mAllProductsPanel.setVisibility(View.VISIBLE);
            mEmptyProductListWarningText.setVisibility(View.GONE);
            mAllProductsPanel.removeAllViews();
            buildRowButtons(context, mAllProductsPanel, categories);
        } else {
            mEmptyProductListWarningText.setVisibility(View.VISIBLE);
        }
    }

    private void updateTicketViews(Pair<List<BaseTicketMeta>, List<Trip>> ticketsAndTrips) {
        List<BaseTicketMeta> tickets = ticketsAndTrips.getFirst();
        List<Trip> trips = ticketsAndTrips.getSecond();

        // With no tickets the placeholder card replaces the ticket view; otherwise exactly one
        // ticket or trip is rendered.
        if (tickets.isEmpty()) {
            ticketView.setVisibility(View.GONE);
            mValidTicketsPanelBackground.setVisibility(View.VISIBLE);
        } else {
            mValidTicketsPanelBackground.setVisibility(View.GONE);
            ticketView.setVisibility(View.VISIBLE);
            Trip trip = null;
            if (!trips.isEmpty()) {
                // Matches trips to tickets by purchase ID, without stopping at the first match, so
                // the last trip in the list that holds any shown ticket wins. Example: with trips
                // T1 and T2 both holding ticket A's purchase ID, T2 is shown.
                for (Trip t : trips) {
                    for (BaseTicketMeta ticket : tickets) {
                        if (t.getTickets().contains(ticket.getPurchaseId())) {
                            trip = t;
                        }
                    }
                }
            }
            // A matching trip is shown as a trip row that opens TripFragment; otherwise the first
            // ticket is shown, with this fragment as both view-holder and claim callback.
            if (trip != null) {
                TripRowHelper.updateViewHolder(getContext(), ticketView, trip,
                    getString(R.string.eos_ms_tickeos_tracking_dashboard_listitem_ticket), tripId -> goToTripFragment(tripId));
            } else {
                TicketRowHelper.updateViewHolder(getContext(), ticketView, tickets.get(0), getString(
                    R.string.eos_ms_tickeos_tracking_dashboard_listitem_ticket), DashboardFragment.this, DashboardFragment.this);
            }
        }
    }

    /**
     * Replaces the main container with TripFragment, passing the trip's database ID in the
     * arguments. The back-stack entry lets Back return to the dashboard.
     */
    private void goToTripFragment(long mTripDatabaseId) {
        Bundle bundle = new Bundle();
        bundle.putLong("TRIP_DATABASE_ID_KEY", mTripDatabaseId);
        FragmentManager fm = requireActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.tickeos_fragment_container, TripFragment.class, bundle);
        ft.addToBackStack("TRIP_FRAGMENT_TAG");
        ft.commit();
    }

    private void showProductVoucherButton() {
        if (BackendManager.getActiveBackend().hasFeatureProductVoucher()) {
            mButtonProductVoucher.setVisibility(View.VISIBLE);
            mButtonProductVoucher.setOnClickListener(v -> {
                final BaseFragment fragment = new ProductVoucherFragment();
                // The origin argument marks the voucher screen as opened directly from the
                // dashboard.
                fragment.initArguments().putString("origin", "direct");
                mActivity.getEosFragmentManager().performFragmentTransaction(fragment, "ProductVoucherFragment");
            });
        }
    }

    private void showJourneyPlannerButton() {
        // The button needs both the feature flag and a configured intent; if either is missing it
        // stays hidden. The intent is fetched again at click time.
        final Intent journeyPlannerIntent = TickeosLibraryInternal.getJourneyPlannerIntent();
        if (!BackendManager.getActiveBackend().hasFeatureJourneyPlannerButtonOnDashboard()
            || journeyPlannerIntent == null) {
            return;
        }
        mJourneyPlannerButton.setVisibility(View.VISIBLE);
        mJourneyPlannerButton.setOnClickListener(v ->
            TickeosLibraryInternal.startJourneyPlannerActivity(((TickeosActivity) getActivity()), TickeosLibraryInternal.getJourneyPlannerIntent()));
    }

    private void showXiXoLayoutBlock() {
        if (XiXoAccessor.INSTANCE.isXiXoEnabled()) {
            // The shared navigation panel is shown whenever any of its entries (XiXo, best price,
            // favourites) is enabled.
            mScreenNavigationPanel.setVisibility(View.VISIBLE);

            mXiXoPanel.setVisibility(View.VISIBLE);
            mXiXoPanel.setOnClickListener(v -> {
                Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_button_xixo));
                XiXoAccessor.INSTANCE.startXiXoDashboard(requireContext());
            });
        }
    }

    private void showBestPriceLayoutBlock() {
        if (XiXoAccessor.INSTANCE.isBestPriceEnabled()) {
            mScreenNavigationPanel.setVisibility(View.VISIBLE);
            mBestPricePanel.setVisibility(View.VISIBLE);
            mBestPricePanel.setOnClickListener(v -> {
                Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_button_best_price));

                // Opens the best-price dashboard with a null second argument.
                XiXoAccessor.INSTANCE.startBestPriceDashboard(requireContext(), null);
            });
        }
    }

    private void hideFavoritesLayoutBlock() {
        // The shared navigation panel is only hidden when neither XiXo nor best price needs it;
        // the favourites entry is hidden either way.
        if (!(XiXoAccessor.INSTANCE.isXiXoEnabled() || XiXoAccessor.INSTANCE.isBestPriceEnabled())) {
            mScreenNavigationPanel.setVisibility(View.GONE);
        }
        mFavouritesPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the shared panel and the favourites entry. Clicking it records a tracking event and
     * opens the favourites list.
     */
    private void showFavoritesLayoutBlock() {
        mScreenNavigationPanel.setVisibility(View.VISIBLE);
        mFavouritesPanel.setVisibility(View.VISIBLE);
        mFavouritesPanel.setOnClickListener(v -> {
            /** 打点：收藏按钮被点击了（通过 Tracker） */
            Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_button_favourites));

            mActivity.getEosFragmentManager().performFragmentTransaction(new FavoriteListFragment(), "FavoriteListFragment");
        });
    }

    private void showWebviewProductListLayoutBlock() {
        if (BackendManager.getActiveBackend().usesWebViewProductList()) {
            mWebviewProductsListItem.setVisibility(View.VISIBLE);
        }
    }

    private void startManifestSync() {
        // Arguments are the activity and the flags false and true as the library defines them. It
        // runs on create and on each pull-to-refresh.
        TickeosLibraryInternal.syncManifest(getActivity(), false, true);
    }



    /**
     * Ticket sync runs only with anonymous tickets on the device or a registered, authenticated
     * session. Without a context the call is dropped.
     */
    private void startTicketSyncService(boolean fastSync, boolean fullSync) {
        if (getContext() == null) {
            return;
        }

        if (mHasAnonymousTickets || mobileShopSession.isRegisteredAndAuthenticated()) {
            TickeosLibraryInternal.syncTickets(getActivity(), fastSync, false, fullSync);
        }
    }

    /**
     * Downloads ticket templates unless a TicketSyncWorker is already running. Returns the
     * library's result, or false when detached or when the worker is running; callers ignore the
     * value.
     */
    private boolean startTicketDownloadService() {
        if (getActivity() != null) {
            boolean isServiceRunning = TicketSyncWorker.Companion.isRunning(getActivity());
            if (!isServiceRunning) {
                return TickeosLibraryInternal.downloadTicketTemplates(getActivity());
            }
        }
        return false;
    }

    @Override
    public void onServerTimeOffsetChanged(long newOffset) {
    }

    @Override
    public void onPurchaseInterrupted() {
    }

    @Override
    public void onPurchaseFinished(boolean synced, boolean success) {
        // Only a purchase reported as synced, on a backend with the TicketSync2 feature, triggers
        // a full ticket sync.
        if (synced && BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            startTicketSyncService(false, true);
        }
    }

    @Override
    public void onProductListLoaded(List<TreeNode> categoryTree) {
        // Same handling as the view model's category stream: rebuild rows, then refresh the
        // product-list shortcut.
        updateProductViews(categoryTree);
        ApplicationShortcutHandler.updateProductListShortcut(getContext());
    }

    @Override
    public void onProductSyncFinished() {
    }

    @Override
    public void onProductSyncFailed(int errorId) {
        // The warning is shown directly. updateProductViews with an empty list then shows it
        // again, unless a web-view product list is used, in which case it hides it.
        if (mEmptyProductListWarningText != null) {
            mEmptyProductListWarningText.setVisibility(View.VISIBLE);
        }
        updateProductViews(new ArrayList<>());
    }

    public void onCategoryLoadedFromSharedPrefs(List<TreeNode> categoryTree) {
        mCategoryTree = categoryTree;
    }

    public void onCreditsLoaded(Pair<List<CreditInfo>, List<BaseProduct>> creditsAndProducts) {
        // Credits are ignored entirely when the backend lacks the feature; the panel keeps its
        // hidden state from onCreateView.
        if (!BackendManager.getActiveBackend().hasFeatureCustomerCredit()) {
            return;
        }
        // The panel needs both credits and the product list; if either is empty both panel and
        // headline are hidden.
        if (creditsAndProducts.getFirst().isEmpty() || creditsAndProducts.getSecond().isEmpty()) {
            mCreditsPanel.setVisibility(View.GONE);
            mCreditsHeadline.setVisibility(View.GONE);
            return;
        }

        // Existing rows are cleared first because the stream can emit repeatedly.
        mCreditsPanel.removeAllViews();
        mCreditsHeadline.setText(getString(R.string.eos_ms_tickeos_option_customer_credit_text));
        if (getContext() != null) {
            for (int i = 0; i < creditsAndProducts.getFirst().size(); i++) {
                CreditInfo credit = creditsAndProducts.getFirst().get(i);
                // here, the corresponding Base Product from the List of all products is needed.
                BaseProduct baseProduct = null;
                // Linear search without an early exit, so with duplicate identifiers the last
                // matching product is used. No match leaves baseProduct null.
                for (BaseProduct product : creditsAndProducts.getSecond()) {
                    if (product.getProductIdentifier().equals(credit.getProductIdentifier())) {
                        baseProduct = product;
                    }
                }

                EosUiListItem button = new EosUiListItem(getContext(), null, R.attr.eosUiListItemIconLabelStyle);
                button.setId(View.generateViewId());
                button.setHeadlineText(credit.getName());
                button.setLabel(credit.getCreditText());
                if (button.getLeftIconView() != null) {
                    button.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_credits);
                }

                CharSequence description = credit.getDescription();

                // Only credits tied to a product identifier are clickable. Credits without one
                // keep their description and get no click handler.
                if (credit.getProductIdentifier() != null) {
                    // not purchasable: show a hint with an info badge instead of the description
                    if (baseProduct == null || (mCategoryTree != null && !CategoryTreeHelper.hasProduct(mCategoryTree, baseProduct.getProductIdentifier()))) {
                        CharSequence hintText;
                        // A product buyable via the timetable gets its own hint text; all others
                        // get the generic not-purchasable hint.
                        if (baseProduct != null && baseProduct.isPurchasableViaTimetable()) {
                            hintText = getText(R.string.eos_ms_tickeos_credit_notpurchasable_timetable_hint);
                        } else {
                            hintText = getText(R.string.eos_ms_tickeos_credit_notpurchasable_hint);
                        }
                        SpannableString disabledDetailText = new SpannableString("(i) " + hintText);
                        Drawable badgeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.eos_ms_tickeos_ic_badge_info);
                        if (badgeDrawable != null) {
                            final int drawableSize = getContext().getResources().getDimensionPixelSize(R.dimen.eos_ms_tickeos_text_badge_size);
                            badgeDrawable.setBounds(0, 0, drawableSize, drawableSize);
                            // The ImageSpan covers indices 0 to 3, exactly the three characters of
                            // the "(i)" prefix, which the badge icon replaces. Without a badge
                            // drawable the hint is shown without the prefix.
                            disabledDetailText.setSpan(new ImageSpan(badgeDrawable), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            description = disabledDetailText;
                        }
                        else {
                            description = hintText;
                        }
                    }
                    // Copied to a final local so the lambda can capture it. It may be null, which
                    // onCreditClick treats as not purchasable.
                    final BaseProduct clickedProduct = baseProduct;
                    button.setOnClickListener(v -> onCreditClick(clickedProduct));
                }

                // The subtitle is only set when StringUtils.isGraphic accepts the description or
                // hint.
                if (StringUtils.isGraphic(description)) {
                    button.setSubtitleText(description);
                }

                mCreditsPanel.addView(button);
            }
            // Panel and headline are shown only when a context was available to build the rows.
            mCreditsPanel.setVisibility(View.VISIBLE);
            mCreditsHeadline.setVisibility(View.VISIBLE);
        }
    }

    public void onTopThreePersonalTopSellersLoaded(List<BasePersonalTopSeller> topThreePersonalTopSellers) {
        // Rebuilds the panel on each emission. Each top seller becomes a medal item whose click
        // opens the product by its ticket action; an empty list hides panel and headline.
        if (!topThreePersonalTopSellers.isEmpty()) {
            mPersonalTopSellerPanel.setVisibility(View.VISIBLE);
            mTopSellerHeadline.setVisibility(View.VISIBLE);
            mPersonalTopSellerPanel.removeAllViews();
            for (BasePersonalTopSeller seller : topThreePersonalTopSellers) {
                EosUiListItem button = new EosUiListItem(requireContext(), null, R.attr.eosUiListItemIconImageStyle);
                button.setId(View.generateViewId());
                button.setHeadlineText(seller.getPersonalTopSellerName());
                if (button.getLeftIconView() != null) {
                    button.getLeftIconView().setIconDrawableRes(R.drawable.eos_ui_ic_medal);
                }
                if (seller.getPersonalTopSellerTicketDescription() != null && !seller.getPersonalTopSellerTicketDescription().isEmpty()) {
                    button.setSubtitleText(seller.getPersonalTopSellerTicketDescription());
                }

                button.setOnClickListener(v -> onPersonalTopSellerClick(seller));

                mPersonalTopSellerPanel.addView(button);
            }
        } else {
            mPersonalTopSellerPanel.setVisibility(View.GONE);
            mTopSellerHeadline.setVisibility(View.GONE);
        }
    }

    public void onFavoritesLoaded(List<BaseFavorite> favorites) {
        // Ignored when the backend lacks favorites or the fragment is detached; any list change
        // otherwise toggles the entry.
        if (!BackendManager.getActiveBackend().hasFeatureFavorites() || getContext() == null) {
            return;
        }
        if (favorites.isEmpty()) {
            hideFavoritesLayoutBlock();
        } else {
            showFavoritesLayoutBlock();
        }
    }

    @Override
    public void onUnexpiredTicketsLoaded(List<BaseTicketMeta> unexpiredTickets) {
        // With TICKET_LIMIT at 1, two unexpired tickets show the button that opens the
        // valid-tickets tab, while one or zero hide it.
        if (unexpiredTickets.size() > TICKET_LIMIT) {
            mAllValidTicketsButton.setVisibility(View.VISIBLE);
            mAllValidTicketsButton.setOnClickListener( v -> {
                Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_button_valid));
                TickeosLibrary.showTicketListScreen(getActivity(), TicketListTabId.VALID);
            });
        }
        else {
            mAllValidTicketsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTicketDownloadStarted(String orderCode) {
        viewModel.setTicketMetaDownloadStarted(orderCode);
    }

    @Override
    public void onTicketDownloadFinished(String orderCode) {
        // A null order code skips the view-model update, but the ticket shortcuts are refreshed
        // either way.
        if (orderCode != null) {
            viewModel.setTicketMetaDownloadFinished(orderCode, TicketNotifier.getInstance(requireContext()));
        }
        ApplicationShortcutHandler.updateTicketShortcuts(getContext());
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        // not used at DashboardFragment
    }

    @Override
    public void onTicketDownloadFailed(String orderCode, int errorId) {
        viewModel.setTicketMetaDownloadFailed(orderCode);
    }

    @Override
    public void onTicketSyncFinished(boolean changed) {
        // A finished sync clears both pending-sync flags, so neither the error dialog nor the
        // resume-time sync fires for it. Templates are then downloaded for the synced tickets.
        mSyncAfterPurchaseInterrupted = false;
        mNeedsSyncAfterWebViewPurchase = false;
        startTicketDownloadService();
    }

    @Override
    public void onTicketMetaDownloadStarted(int numberOfTickets) {
    }

    @Override
    public void onTicketMetaDownloadStopped() {
        // do nothing
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus httpResponseStatus, List<String> orderIds) {
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> orderIds) {
    }

    public void onTicketMetaLoaded(BaseTicketMeta baseTicketMetaVO) {
        // Each ticket-meta emission refreshes the app's ticket shortcuts; the meta value itself is
        // not used here.
        ApplicationShortcutHandler.updateTicketShortcuts(getContext());
    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus responseStatus) {
        // A null status is only logged; handling continues.
        if (responseStatus == null) {
            LogCat.w(TAG, "onTicketSyncFailed status is null");
        }
        // The error dialog only appears for a sync flagged as following an interrupted purchase.
        // It cannot be cancelled, and its button clears the flag so it is not shown again for the
        // same failure.
        if (mSyncAfterPurchaseInterrupted) {
            CustomErrorDialog.build(requireContext(), R.string.eos_ms_error_network_sync_after_buy_tiemout_failed)
                .setTitle(R.string.eos_ms_error_network_unreachable_title)
                .setPositiveButton(R.string.eos_ms_dialog_set, (dialog, which) -> {
                    mSyncAfterPurchaseInterrupted = false;
                    dialog.dismiss();
                }).setCancelable(false).show();
        }
    }

    public void setLoading() {
        // Do nothing
    }

    @Override
    public void onHasAnonymousTickets(boolean hasAnonymousTickets) {
        // Stored first because startTicketSyncService, called below and from later syncs, reads
        // this flag.
        mHasAnonymousTickets = hasAnonymousTickets;
        // Run a full sync after an interrupted purchase sync or on the first ticket sync,
        // unless a sync is already running; otherwise only download the ticket templates.
        if (getActivity() != null && (hasAnonymousTickets || mobileShopSession.isAuthenticated())) {
            // Checked with the application context, so the running-worker check does not depend on
            // this activity instance.
            final boolean isServiceRunning = TicketSyncWorker.Companion
                .isRunning(getActivity().getApplicationContext());
            if ((mSyncAfterPurchaseInterrupted || ServiceUtils.isFirstTicketSync(getActivity()
                .getApplicationContext()))
                && !isServiceRunning) {
                startTicketSyncService(true, true);
            } else {
                startTicketDownloadService();
            }
            // The divider is only hidden on this path, when there are anonymous tickets or an
            // authenticated session.
            getNavigationController().hideDivider();
        }
    }

    private void onCreditClick(BaseProduct baseProduct) {
        // Purchasability is the category tree's verdict; a null product is always treated as not
        // purchasable. The handler decides what the click does with that result.
        boolean isPurchasable = baseProduct != null ? CategoryTreeHelper.hasProduct(mCategoryTree, baseProduct.getProductIdentifier()) : false;
        CreditClickedHandler.onCreditClicked(isPurchasable, baseProduct, (TickeosActivity) getActivity());
    }

    @Override
    public void onClick(View v) {
        // Both IDs are checked independently; each button has its own action, and any other view
        // is ignored.
        if (v.getId() == R.id.history_button) {
            Tracking.getTracker().trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_button_expired));
            TickeosLibrary.showTicketListScreen(getActivity(), TicketListTabId.EXPIRED);
        }
        if (v.getId() == R.id.webview_products_button) {
            String url = BackendManager.getActiveBackend().getWebViewProductListUrl(getContext());
            BrowserPurchaseFragment browserPurchaseFragment = new BrowserPurchaseFragment(url, getString(R.string.eos_ms_headline_product));
            // The browser fragment gets this fragment as its target with REQUEST_BROWSER_PURCHASE,
            // so it can report back under that request code.
            browserPurchaseFragment.setTargetFragment(this, REQUEST_BROWSER_PURCHASE);
            mActivity.getEosFragmentManager().performFragmentTransaction(browserPurchaseFragment, "BrowserPurchaseFragment");
        }
    }


    @Override
    public void onClaiming() {
        // Progress and result dialogs are only shown while resumed. A claim that finishes while
        // paused shows no result, and onStop dismisses any open progress dialog.
        if (isResumed()) {
            mProgressDialog = CustomProgressDialog.INSTANCE
                .build(getContext(), getString(R.string.eos_ms_tickeos_dialog_transfer_ticket_running_message)).create();
            mProgressDialog.show();
        }
    }

    @Override
    public void onClaimed(String message, String error) {
        if (isResumed()) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // An error takes precedence over a success message; if both are null only the progress
            // dialog is closed.
            if (error != null) {
                CustomErrorDialog.build(getContext(), error).show();
            }
            else if (message != null) {
                CustomInfoDialog.build(requireContext(), message).setTitle(R.string.eos_ms_tickeos_dialog_transfer_ticket_result_title).show();
            }
        }
    }

    private void onPersonalTopSellerClick(BasePersonalTopSeller seller) {
        Tracking.getTracker().trackListItemEvent(getString(R.string.eos_ms_tickeos_tracking_dashboard_listitem_personal_topseller), null);
        // Dispatch is by the action string. Other action values do nothing beyond the tracking
        // event. The origin is set to "personal_topseller" before the target screen is built.
        if (seller.getTicketAction().getAction().equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER")) {
            seller.getTicketAction().setOrigin("personal_topseller");
            ProductFragment productFragment = new ProductFragment(seller);
            showProductFragment(productFragment);
        } else if (seller.getTicketAction().getAction().equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER")) {
            seller.getTicketAction().setOrigin("personal_topseller");
            // The cast relies on the external top-seller action always being a
            // TicketActionExternal.
            TicketActionExternal ticketActionExternal = (TicketActionExternal) seller.getTicketAction();
            ExternalProductFragment externalFragment = new ExternalProductFragment();
            externalFragment.setTicketAction(ticketActionExternal);
            showExternalProductFragment(externalFragment);
        }
    }
}
