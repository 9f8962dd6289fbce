/*
 * Runs the ticket list screen: a ViewPager of tab pages fed by a view model, plus a login panel
 * that replaces the tabs when the user is anonymous and has no tickets. Between attach and detach
 * it listens for ticket sync, ticket download and purchase events, and it starts syncs or template
 * downloads when tickets load, after purchases and on swipe refresh. Child PageFragments register
 * through onPageAdded and onPageRemoved. That list drives ticket-change notifications, the footer
 * text and a Timer that fires at the earliest next ticket state change and then re-arms itself.
 * The selected tab is saved to shared preferences in onStop and to the arguments on page change,
 * and is restored when anonymous tickets load.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.rendavia.mticket.BaseFragment;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.buyticket.productlist.ProductListFragment;
import de.rendavia.mticket.buyticket.productlist.ProductListPagerFragment;
import de.rendavia.mticket.buyticket.productvoucher.ProductVoucherFragment;
import de.rendavia.mticket.buyticket.summary.SummaryFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.common.ServerTimeOffsetChangedListener;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.login.LoginType;
import de.rendavia.mticket.fragment.web.purchase.BrowserPurchaseFragment;
import de.rendavia.mticket.helper.BackendChangeEventListener;
import de.rendavia.mticket.helper.BackendChangeHelper;
import de.rendavia.mticket.helper.HapticFeedbackHandler;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.cartprice.CartPriceRequestBody;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiButton;
import eos.uptrade.ui_components.EosUiText;

import androidx.core.view.MenuProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * One instance receives library events, clicks from the login panel, pager page changes, server
 * time offset changes and backend change events. The library listeners are registered in onAttach
 * and the backend listener in onStart.
 */
public class TicketListPagerFragment extends BaseFragment implements TickeosLibraryTicketSyncEventListener2,
        TickeosLibraryTicketDownloadEventListener, TickeosLibraryPurchaseEventListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, ServerTimeOffsetChangedListener, BackendChangeEventListener {

    public static final String TAG = "TicketListPagerFragment";
    private EosUiButton mButtonChangeBackend;
    /**
     * Live pages, in the order they registered rather than tab order. getNextChangeDate,
     * notifyTicketChange and updateFooter all iterate this list.
     */
    private final ArrayList<PageFragment> mPages = new ArrayList<>();
    /**
     * Set when a tab is restored and in onPageSelected. updateFooter shows only the page whose
     * tabId equals this value, so no footer text is set while it is still null.
     */
    private TicketListTabId mCurrentTabId;
    /**
     * At most one pending refresh is held here, because initTimer cancels the previous Timer
     * before creating a new one.
     */
    private Timer mTimer;
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMANY);
    /**
     * While true, the next anonymous-ticket load forces a full sync and a failed sync shows an
     * error dialog. It is cleared when a sync finishes or when that dialog is dismissed.
     */
    private boolean mSyncAfterPurchaseInterrupted;
    /**
     * Injected in onAttach, which runs before onCreate, so the factory is set by the time the view
     * model is built.
     */
    @Inject
    public TicketViewModelModule.TicketListViewModelFactory viewModelFactoryProvider;

    @Inject
    MobileShopSession mobileShopSession;

    /**
     * Called from onPrepareMenu each time the menu is prepared. A null result hides the cart item.
     */
    public CartPriceRequestBody getCartPriceRequestBody() {
        var appComponent = MainComponentLocator.getMainComponent(requireContext());
        var cartContext = appComponent.getCartContextStorage().getCartContext();

        return cartContext.getCartPriceRequestBody();
    }

    /**
     * Source of server-corrected time for scheduling the reload timer.
     */
    @Inject
    public NetworkTimeUtils networkTimeUtils;

    private TicketListPagerAdapter mPageAdapter;
    private ViewPager mViewPager;
    private EosUiText mListFooter;
    private ViewGroup mLoginView;
    private View mDivider;
    /**
     * Request code handed to the browser purchase fragment through setTargetFragment.
     */
    private static final int REQUEST_BROWSER_PURCHASE = 7777;
    /**
     * Set on every resume so that the first onAllTicketDownloadsFinished after a resume is
     * swallowed without haptic feedback.
     */
    private boolean mInitialTicketDownload = false;
    private TicketListViewModel viewModel;

    /**
     * Static entry points that let code holding a fragment reference reach the private click and
     * load handlers.
     */
    public static void forwardJourneyPlannerClicked(TicketListPagerFragment fragment, View view) {
        fragment.onJourneyPlannerClicked(view);
    }

    public static void forwardAnonymousTicketsLoaded(TicketListPagerFragment fragment,
                                                     List<BaseTicketMeta> tickets) {
        fragment.onAnonymousTicketsLoaded(tickets);
    }

    public static void forwardBuyTicketClicked(TicketListPagerFragment fragment, View view) {
        fragment.onBuyTicketClicked(view);
    }

    /**
     * Used by the timer task to re-arm itself after each firing.
     */
    public static void restartTimer(final TicketListPagerFragment fragment) {
        fragment.initTimer();
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    /**
     * The result is capped at now plus one day, and each page reports -1 when it has no upcoming
     * change. Example: at 10:00, pages reporting 10:30 and -1 give 10:30. If no page reports
     * anything earlier than the cap, the result is tomorrow 10:00, so the timer still fires at
     * least daily.
     */
    public Date getNextChangeDate() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long minDate = calendar.getTimeInMillis();
        // iterate through all tab fragments and find out if we must refresh quickly
        List<PageFragment> pages = getPages();
        for (PageFragment page : pages) {
            long nextValidDate = page.getNextTicketChangeDate();
            if (nextValidDate != -1 && nextValidDate < minDate) {
                minDate = nextValidDate;
            }
        }
        return new Date(minDate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        var appComponent = MainComponentLocator.getMainComponent(context);
        appComponent.inject(this);

        TickeosLibraryInternal.addTicketSyncEventListener(this);
        TickeosLibraryInternal.addTicketDownloadEventListener(this);

        if (BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            TickeosLibraryInternal.addPurchaseEventListener(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mInitialTicketDownload = true;
    }

    @Override
    public void onDetach() {
        // make sure to remove listener for ongoing tasks
        TickeosLibraryInternal.removeTicketSyncEventListener(this);
        TickeosLibraryInternal.removeTicketDownloadEventListener(this);

        if (BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            TickeosLibraryInternal.removePurchaseEventListener(this);
        }

        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this,
                TicketViewModelModule.Companion.provideFactory(
                        viewModelFactoryProvider, TicketListTabId.VALID))
                .get(TicketListViewModel.class);
        startTicketSyncService(true, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.eos_ms_fragment_ticketlist_pager, container,
                false);

        mViewPager = view.findViewById(R.id.tickeos_ticketlist_pager);
        // The child fragment manager makes the pages children of this fragment.
        mPageAdapter = new TicketListPagerAdapter(getActivity(), getChildFragmentManager());
        // Keeps up to two pages on either side of the current one alive, so neighbouring
        // PageFragments are not torn down while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(this);

        mLoginView = view.findViewById(R.id.tickeos_ticketlist_login);
        mDivider = view.findViewById(R.id.tickeos_ticketlist_divider);
        final EosUiButton loginButton = (EosUiButton) mLoginView.findViewById(R.id.tickeos_ticketlist_login_register);
        loginButton.setOnClickListener(this);
        mButtonChangeBackend = (EosUiButton) mLoginView.findViewById(R.id.tickeos_ticketlist_login_change_backend);
        final EosUiButton voucherButton = (EosUiButton) mLoginView.findViewById(R.id.tickeos_ticketlist_voucher_button);
        // The voucher button is shown, and given its click handler, only for backends with the
        // product voucher feature.
        if (BackendManager.getActiveBackend().hasFeatureProductVoucher()) {
            voucherButton.setVisibility(View.VISIBLE);
            voucherButton.setOnClickListener(this);
        } else {
            voucherButton.setVisibility(View.GONE);
        }
        loginButton.setOnClickListener(this);
        TabLayout tabLayout = view.findViewById(R.id.tickeos_ticketlist_tabstrip);
        // The tab strip takes its tabs and titles from the pager's adapter.
        tabLayout.setupWithViewPager(mViewPager);
        mListFooter = view.findViewById(R.id.tickeos_listview_footer);

        initBackendChangeButton();
        return view;
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setHeadline(R.string.eos_ms_headline_purchases);
        final Backend backend = BackendManager.getActiveBackend();
        if (!backend.hasFeatureDashboard() && (backend.hasFeatureProductList() || backend.usesWebViewProductList())) {
            if (backend.usesWebViewProductList()) {
                getNavigationController().show();
                getNavigationController().updateButton(getString(R.string.eos_ms_button_buy_start), (view) -> setupNavigationBackendClicked(backend, view));
            } else {
                getNavigationController().show();
                getNavigationController().updateButton(getString(R.string.eos_ms_button_buy_start), (view) -> onBuyTicketClicked(view));
            }
        } else {
            getNavigationController().hideButton();
        }

        // Journey planner buttons are only shown when a journey planner Intent is available.
        Intent journeyPlannerIntent = TickeosLibraryInternal.getJourneyPlannerIntent();
        // Both the feature and a non-null intent are required. When a product list exists, the
        // secondary journey planner button is used instead of the primary one.
        if (BackendManager.getActiveBackend().hasFeatureJumpToJourneyPlanner() && journeyPlannerIntent != null) {
            getNavigationController().show();
            getNavigationController().setJourneyPlannerButtonsOnClickListener(view -> onJourneyPlannerClicked(view));

            // only one of the two journey planner buttons is shown
            if (BackendManager.getActiveBackend().hasFeatureProductList()) {
                getNavigationController().setJourneyPlannerButtonVisibility(View.GONE);
                getNavigationController().setSecondaryJourneyPlannerButtonVisibility(View.VISIBLE);
            } else {
                getNavigationController().setJourneyPlannerButtonVisibility(View.VISIBLE);
                getNavigationController().setSecondaryJourneyPlannerButtonVisibility(View.GONE);
            }
        } else {
            getNavigationController().setJourneyPlannerButtonVisibility(View.GONE);
            getNavigationController().setSecondaryJourneyPlannerButtonVisibility(View.GONE);
        }
    }

    private void initBackendChangeButton() {
        mButtonChangeBackend.setVisibility(View.GONE);
    }

    /**
     * Backends with favorites get the paged product list and the others get the plain list. Both
     * are tagged with origin "direct".
     */
    private void onBuyTicketClicked(View view) {
        Tracking.getTracker()
                .trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_ticket_list_button_buy_ticket));

        if (BackendManager.getActiveBackend().hasFeatureFavorites()) {
            ProductListPagerFragment fragment = new ProductListPagerFragment();
            fragment.initArguments().putString("origin", "direct");
            getEosFragmentManager().performFragmentTransaction(fragment, "ProductListPagerFragment");
        } else {
            ProductListFragment fragment = new ProductListFragment();
            fragment.initArguments().putString("origin", "direct");
            getEosFragmentManager().performFragmentTransaction(fragment, "ProductListFragment");
        }
    }

    private void onJourneyPlannerClicked(View view) {
        if (BackendManager.getActiveBackend().hasFeatureJumpToJourneyPlanner()) {
            startJourneyPlannerActivity(TickeosLibraryInternal.getJourneyPlannerIntent());
        }
    }

    /**
     * Works on a copy of the library's intent so the backend extra is not written into the shared
     * instance. Returns false when there is no intent or no activity can handle it.
     */
    private boolean startJourneyPlannerActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        // pass the active backend on to the journey planner
        Intent plannerIntent = new Intent(intent);
        plannerIntent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendManager.getActiveBackend().getKey());
        try {
            startActivity(plannerIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogCat.stackTrace(TAG, e);
            return false;
        }
    }

    private void setupNavigationBackendClicked(Backend backend, View view) {
        final String url = backend.getWebViewProductListUrl(getContext());
        final String title = getString(R.string.eos_ms_headline_product);
        Fragment fragment = new BrowserPurchaseFragment(url, title);
        // The target fragment and request code let the browser fragment address its result back to
        // this fragment.
        fragment.setTargetFragment(this, REQUEST_BROWSER_PURCHASE);
        mActivity.getEosFragmentManager().performFragmentTransaction(fragment, "BrowserPurchaseFragment");
    }

    /**
     * Observed from the view model. It switches between the login panel and the tab pager,
     * restores the tab, starts a sync or a download, and re-arms the timer.
     */
    private void onAnonymousTicketsLoaded(List<BaseTicketMeta> tickets) {
        boolean noDownloadedTicket = tickets.isEmpty();

        /* Only show login_register button but no tabs when no ticket has been downloaded
         * and the user is not logged in.
         */
        if (noDownloadedTicket && !mobileShopSession.isAuthenticated()) {
            // no tickets, not logged in, show login button, hide lower divider
            mLoginView.setVisibility(View.VISIBLE);
            mListFooter.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            // always show the divider when we are anonymous
            getNavigationController().showDivider();
            getNavigationController().resetActionBarElevation();
        } else {
            mLoginView.setVisibility(View.GONE);
            mListFooter.setVisibility(View.VISIBLE);
            if (mDivider != null) {
                mDivider.setVisibility(View.VISIBLE);
            }
            mViewPager.setVisibility(View.VISIBLE);

            // restore active tab
            FragmentActivity activity = getActivity();
            final TicketListTabId defaultValue = TicketListTabId.VALID;
            // Tab resolution: the saved preference is used first, falling back to VALID if it maps
            // to no tab id. A tab id in the arguments, when present and not -1, overrides it.
            // Example: preferences hold EXPIRED and the arguments hold CREDIT, so CREDIT is
            // chosen.
            final int tab = SharedPrefs.readInteger(activity, MobileShopPrefKey.LAST_ACTIVE_TAB, defaultValue.toInt());
            TicketListTabId tabId = TicketListTabId.fromInt(tab);
            if (tabId == null) {
                tabId = defaultValue;
            }
            if (getArguments() != null) {
                int selectedTiecketTab = getArguments().getInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", -1);
                if (selectedTiecketTab != -1) {
                    tabId = TicketListTabId.fromInt(selectedTiecketTab);
                }
            }

            // select the recovered tab
            TicketListPagerAdapter adapter = (TicketListPagerAdapter) mViewPager.getAdapter();
            if (adapter != null) {
                int pos = adapter.getTabPosition(tabId);
                // A tab the adapter does not contain falls back to the first page.
                if (pos < 0) {
                    pos = 0;
                }
                // mCurrentTabId is set before setCurrentItem, so onPageSelected sees no change for
                // this programmatic selection and sends no tracking event.
                mCurrentTabId = tabId;
                mViewPager.setCurrentItem(pos);
            }

            // A full sync (swipe flag true) runs only on the first sync or after an interrupted
            // purchase sync, and only when no sync worker is running. Otherwise a template
            // download is requested, which itself does nothing while the worker runs.
            boolean isSyncRunning = (getActivity() != null ? TicketSyncWorker.Companion.isRunning(getActivity().getApplicationContext()) : false);
            // sync on the first ticket sync or after an interrupted purchase sync, otherwise download templates
            if ((mSyncAfterPurchaseInterrupted || ServiceUtils.isFirstTicketSync(getActivity().getApplicationContext())) && !isSyncRunning) {
                startTicketSyncService(true, true);
            } else {
                startTicketDownloadService();
            }
            // This reverses the anonymous branch, which showed the divider and reset the action
            // bar elevation.
            getNavigationController().hideDivider();
            getNavigationController().removeActionBarElevation();

            // init the reload timer
            initTimer();
        }
    }

    /**
     * Once at least one unexpired ticket exists, the buy button label switches to the "additional"
     * text. Nothing happens for an empty list or when there is no navigation controller.
     */
    private void onUnexpiredTicketListLoaded(List<BaseTicketMeta> tickets) {
        if ((tickets.isEmpty()) || (getNavigationController() == null)) {
            return;
        }

        getNavigationController().postButtonUpdate(getString(R.string.eos_ms_button_buy_start_additional), true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        // The backend change listener is registered only while the fragment is started; onStop
        // removes it.
        super.onStart();
        BackendChangeHelper.addBackendChangeEventListener(this);
    }

    @Override
    public void onStop() {
        // save selected tab UID for later restore
        int curPos = mViewPager.getCurrentItem();

        final TicketListPagerAdapter adapter = (TicketListPagerAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            final TicketListTabId pageTabId = adapter.getPageTabId(curPos);
            SharedPrefs.saveInteger(getActivity(), MobileShopPrefKey.LAST_ACTIVE_TAB, pageTabId.toInt());
        }
        BackendChangeHelper.removeBackendChangeEventListener(this);
        super.onStop();
    }

    @Override
    public void onBackendChangeError(Throwable e) {
        CustomErrorDialog.build(requireContext(), e).show();
    }

    @Override
    public void onBackendChanged(String topic, String backend) {
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tickeos_ticketlist_login_register) {
            Tracking.getTracker()
                    .trackButtonEvent(getString(R.string.eos_ms_tickeos_tracking_ticket_list_button_login));
            // check the chosen Backend, if it is a tEC Backend, then fetch the tEC Server list.
            Backend backend = BackendManager.getActiveBackend();
            if (backend.hasFeatureNativeLogin() || !backend.hasFeatureTickeosConnect()) {
                showLoginFragment();
            } else {
                viewModel.loadTConnectServer(this);
            }
        } else if (viewId == R.id.tickeos_ticketlist_login_change_backend) {
            changeBackend();
        } else if (viewId == R.id.tickeos_ticketlist_voucher_button) {
            showProductVoucherFragment();
        }
    }

    private void showProductVoucherFragment() {
        ProductVoucherFragment fragment = new ProductVoucherFragment();
        fragment.initArguments().putString("origin", "direct");
        mActivity.getEosFragmentManager().performFragmentTransaction(fragment, "ProductFragment");
    }

    /**
     * If this list was opened from the summary, the back stack is popped to return to it, so a
     * second summary is not pushed.
     */
    public void showSummaryFragment() {
        if (getTargetFragment() instanceof SummaryFragment) {
            getEosFragmentManager().popBackStack();
        } else {
            startFragment(new SummaryFragment(), "SummaryFragment");
        }
    }

    /**
     * The fragment result is set before the transaction. The result API keeps it until
     * LoginFragment registers a listener for that key, so the login screen reads the LOGIN type.
     */
    private void showLoginFragment() {
        final Bundle requestBundle = new Bundle();
        requestBundle.putString("LOGIN_TYPE_BUNDLE_KEY", LoginType.LOGIN.name());
        getParentFragmentManager().setFragmentResult("LOGIN_TYPE_REQUEST_KEY", requestBundle);

        getEosFragmentManager().performFragmentTransaction(new LoginFragment(), "LoginFragment");
    }

    private void changeBackend() {
        TickeosLibrary.getBackendSelectionDialog(getContext(), true).show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not needed yet
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // not needed yet
    }

    /**
     * This acts only when the tab really changes. Tab ids other than VALID, CREDIT and EXPIRED
     * return before tracking, argument storage and the footer update.
     */
    @Override
    public void onPageSelected(int position) {
        final TicketListTabId tabId = mPageAdapter.getPageTabId(position);
        if (tabId != mCurrentTabId) {
            mCurrentTabId = tabId;
            String buttonText = "";
            switch (mCurrentTabId) {
                case VALID:
                    buttonText = getString(R.string.eos_ms_tickeos_tracking_ticket_list_button_valid);
                    break;
                case CREDIT:
                    buttonText = getString(R.string.eos_ms_tickeos_tracking_ticket_list_button_credit);
                    break;
                case EXPIRED:
                    buttonText = getString(R.string.eos_ms_tickeos_tracking_ticket_list_button_history);
                    break;
                default:
                    return;
            }
            Tracking.getTracker().trackButtonEvent(buttonText);

            // Writing the tab into the existing arguments makes a recreated fragment reopen the
            // same tab, because argument values take priority over preferences during restore.
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putInt("de.rendavia.mticket.TickeosLibrary.TICKETLIST_TAB", mCurrentTabId.toInt());
                setArguments(arguments);
            }

            updateFooter();
        }
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        if (mInitialTicketDownload) {
            mInitialTicketDownload = false;
            return;
        }

        HapticFeedbackHandler.performErrorFeedback(getView());
    }

    @Override
    public void onTicketDownloadStarted(String ticketId) {

    }

    @Override
    public void onTicketDownloadFinished(String ticketId) {

    }

    @Override
    public void onTicketDownloadFailed(String ticketId, int responseStatus) {
        HapticFeedbackHandler.performErrorFeedback(getView());
    }

    @Override
    public void onTicketMetaDownloadStarted(int size) {
        // not needed here
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> downloadedTicketUids) {
        notifyTicketChange();
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus responseStatus, List<String> attemptedTicketUids) {
    }

    @Override
    public void onTicketMetaDownloadStopped() {
        initTimer();
    }

    @Override
    public void onTicketSyncFinished(boolean updated) {
        mSyncAfterPurchaseInterrupted = false;
        notifyTicketChange();

        // start the ticket template download
        startTicketDownloadService();
        updateFooter();
    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus responseStatus) {
        // A null status is only logged. Footer handling continues the same way as for a real
        // status.
        if (responseStatus == null) {
            LogCat.w(TAG, "onTicketSyncFailed status is null");
        }
        // The error dialog appears only for an interrupted purchase sync, and dismissing it clears
        // the flag so later failures stay silent.
        if (mSyncAfterPurchaseInterrupted) {
            CustomErrorDialog.build(requireContext(), R.string.eos_ms_error_network_sync_after_buy_tiemout_failed)
                    .setTitle(R.string.eos_ms_error_network_unreachable_title)
                    .setOnDismissListener(di -> mSyncAfterPurchaseInterrupted = false).show();
        }
        updateFooter();
    }

    @Override
    public void onPurchaseFinished(boolean doSync, boolean redeemCreditOnOrangeZone) {
        if (doSync && BackendManager.getActiveBackend().hasFeatureTicketSync2()) {
            startTicketSyncService(false, true);
        }
    }

    @Override
    public void onPurchaseInterrupted() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setMenuItems();
        viewModel.getTickets().observe(this.getViewLifecycleOwner(), tickets -> onUnexpiredTicketListLoaded(tickets));
        viewModel.getAnonymousTickets().observe(this.getViewLifecycleOwner(), tickets -> onAnonymousTicketsLoaded(tickets));
    }

    /**
     * The menu provider is tied to the view lifecycle at STARTED. Its items are present only while
     * the view is at least started, and the provider is removed when the view is destroyed.
     */
    private void setMenuItems() {
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.eos_ms_product_cart, menu);
            }

            @Override
            public void onPrepareMenu(Menu menu) {
                final MenuItem item = menu.findItem(R.id.action_cart);
                if (item != null) {
                    final CartPriceRequestBody cartPriceRequestBody = getCartPriceRequestBody();
                    // The cart is visible only with the shopping cart feature, an authenticated
                    // session, a cart body and at least one product or a voucher. Example: three
                    // products show the badge "3" with a plural content description. A cart
                    // holding only a voucher shows the item but leaves the badge untouched.
                    if (BackendManager.getActiveBackend().hasFeatureShoppingCart() && mobileShopSession.isAuthenticated() && cartPriceRequestBody != null && (cartPriceRequestBody.getCart().getProducts().size() > 0 || cartPriceRequestBody.getCart().hasVoucher())) {
                        final View view = item.getActionView();
                        TextView cartCount = view.findViewById(R.id.tickeos_menu_item_cart_quantity);

                        if (cartCount != null && cartPriceRequestBody.getCart().getProducts().size() > 0) {
                            cartCount.setText(String.valueOf(cartPriceRequestBody.getCart().getProducts().size()));
                            view.setContentDescription(getResources().getQuantityString(R.plurals.eos_ms_tickeos_talkback_cart_menu,
                                    cartPriceRequestBody.getCart().getProducts().size(), cartPriceRequestBody.getCart().getProducts().size()));
                        }

                        // A custom action view does not dispatch item selection itself, so its
                        // click is routed to onMenuItemSelected by hand.
                        view.setOnClickListener(v -> {
                            onProductCartClicked(item, v);
                        });
                        item.setVisible(true);
                    } else {
                        item.setVisible(false);
                    }
                }
            }

            private void onProductCartClicked(MenuItem passedItem, View view) {
                onMenuItemSelected(passedItem);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_cart) {
                    showSummaryFragment();
                }
                return true;
            }

            @Override
            public void onMenuClosed(Menu menu) {

            }
        }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
    }

    /**
     * Called by the pages themselves. The list holds exactly the pages currently registered.
     */
    public void onPageAdded(PageFragment pageFragment) {
        mPages.add(pageFragment);
    }

    public void onPageRemoved(PageFragment pageFragment) {
        mPages.remove(pageFragment);
    }

    @Override
    public void onServerTimeOffsetChanged(long newOffset) {
        if (isResumed()) {
            notifyTicketChange();
        }
    }

    private List<PageFragment> getPages() {
        return mPages;
    }

    public void notifyTicketChange() {
        final List<PageFragment> pages = getPages();
        for (PageFragment page : pages) {
            page.onTicketChange();
        }
    }

    /**
     * Cancels any old timer and then schedules one run only when the next change date lies after
     * the current network date; otherwise nothing is pending. Example: a change due at 10:30:00
     * with network time 10:29:30 gives a delay of 30000 ms.
     */
    private void initTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        final Date scheduleDate = getNextChangeDate();
        final Date currentDate = networkTimeUtils.getCurrentDate();
        if (scheduleDate.after(currentDate)) {
            final long delay = scheduleDate.getTime() - networkTimeUtils.getNetworkTime();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the work is posted to the UI
                    // thread, and it is skipped once the fragment has no activity. Each run
                    // refreshes the pages and then re-arms the timer with a new date.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        notifyTicketChange();
                        restartTimer(TicketListPagerFragment.this);
                    });
                }
            }, delay);
        }
    }

    public void onSwipeToRefresh() {
        startTicketSyncService(false, true);
    }

    /**
     * Returns false without syncing when no context is attached. Otherwise the result of the
     * library's sync request is returned.
     */
    public boolean startTicketSyncService(boolean isFirstTicketSync, boolean swipeRefreshUsed) {
        if (getContext() == null) {
            return false;
        }

        return TickeosLibraryInternal.syncTickets(getActivity(), isFirstTicketSync, false, swipeRefreshUsed);
    }

    /**
     * Short-circuits to false when there is no activity, when the sync worker is running, or when
     * the library declines the download.
     */
    public boolean startTicketDownloadService() {
        return getActivity() != null && !TicketSyncWorker.Companion.isRunning(getActivity()) && TickeosLibraryInternal.downloadTicketTemplates(getActivity());
    }

    /**
     * Takes the footer text from the page matching the current tab. If no page matches, the footer
     * keeps its previous text.
     */
    public void updateFooter() {
        if (!getPages().isEmpty()) {
            for (PageFragment page : getPages()) {
                if (page.tabId == mCurrentTabId) {
                    var updatedText = page.getUpdatedAtString();
                    mListFooter.setText(updatedText);
                }
            }

        }

    }
}
