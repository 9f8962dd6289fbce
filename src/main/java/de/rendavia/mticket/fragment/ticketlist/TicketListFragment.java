/*
 * Shows one tab's list of tickets and trips in a RecyclerView, fed by a TicketListViewModel built
 * for that tab. onAttach injects the view-model factory, onCreateView builds the view model and an
 * adapter over the fragment's own list, and onViewCreated observes the view model so that each
 * emission refills that list and refreshes the adapter, the pager footer and the empty view.
 * Ticket download events are received only between onStart and onStop and are passed on to the
 * view model by ticket id. Claim callbacks show a progress dialog, then an error or info dialog.
 * Item actions open product, receipt or trip screens through the pager fragment or the activity's
 * fragment manager.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.buyticket.product.ExternalProductFragment;
import de.rendavia.mticket.buyticket.product.ProductFragment;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.dialog.CustomErrorDialog;
import de.rendavia.mticket.dialog.CustomInfoDialog;
import de.rendavia.mticket.dialog.CustomProgressDialog;
import de.rendavia.mticket.fragment.receipt.ReceiptFragment;
import de.rendavia.mticket.fragment.trip.TripFragment;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.BaseModel;
import de.rendavia.mticket.model.ticket.TicketListHelper;
import de.rendavia.mticket.session.MobileShopSession;
import de.rendavia.mticket.shortcut.ApplicationShortcutHandler;
import de.rendavia.mticket.ticket.ClaimTicketCallback;
import de.rendavia.mticket.ticket.TicketNotifier;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketListFragment extends PageFragment implements TickeosLibraryTicketDownloadEventListener, TicketViewHolderCallback, SwipeRefreshLayout.OnRefreshListener, ClaimTicketCallback {

    public static final String TAG = "TicketListFragment";
    /**
     * Handed to the adapter in onCreateView and then only cleared and refilled in place by
     * onTripsAndTicketsLoaded, so the adapter and this fragment keep working on the same list
     * object.
     */
    private final List<BaseModel> mTicketsAndTrips = new ArrayList<>();
    MobileShopSession mobileShopSession;
    /**
     * Not private because TicketListFragment_MembersInjector assigns it directly during onAttach;
     * onCreateView combines it with tabId to build the view model.
     */
    public TicketViewModelModule.TicketListViewModelFactory viewModelFactoryProvider;
    private TicketListAdapter mListAdapter;
    private SwipeRefreshLayout mSwipeRefreshTicketListViewLayout;
    /**
     * Created in onClaiming only while resumed; dismissed in onClaimed and again in onStop so it
     * does not outlive the visible fragment.
     */
    private AlertDialog mProgressDialog;
    private TicketListViewModel viewModel;

    /**
     * Falls back to the VALID tab by assigning the inherited tabId after the no-argument super
     * constructor.
     */
    @SuppressWarnings("unused")
    public TicketListFragment() {
        super();
        tabId = TicketListTabId.VALID;
    }

    /**
     * TicketListPagerAdapter.getItem uses this constructor for the VALID and EXPIRED tabs.
     */
    public TicketListFragment(TicketListTabId tabId) {
        super(tabId);
    }

    /**
     * Observer for the view model's error stream; errors are only logged, and nothing is shown to
     * the user.
     */
    private static void logError(Throwable error) {
        LogCat.e(TAG, error.toString());
    }

    @Override
    public void onAttach(Context context) {
        // Fields are injected here so that viewModelFactoryProvider is already set when
        // onCreateView builds the view model.
        MainComponentLocator.getMainComponent(context).inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewModelProvider.Factory vmFactory = TicketViewModelModule.Companion.provideFactory(viewModelFactoryProvider, tabId);
        // ViewModelProvider scoped to this fragment hands back an existing view model if one is
        // already stored, so the tab-specific factory runs only when none exists yet.
        viewModel = new ViewModelProvider(this, vmFactory).get(TicketListViewModel.class);

        // findViewById and getListView below depend on the view that the parent class creates
        // here.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mSwipeRefreshTicketListViewLayout = view.findViewById(R.id.tickeos_swipe_to_refresh_ticketlist_layout);
        mSwipeRefreshTicketListViewLayout.setColorSchemeColors(EosViewUtils.getThemeColor(getContext(), R.attr.eosUiColorPrimary));
        mSwipeRefreshTicketListViewLayout.setOnRefreshListener(this);

        String ticketBuyButtonLabel = getString(R.string.eos_ms_tickeos_tracking_ticket_list_listitem_purchase);
        // Trip rows call goToTripFragment with the trip's database id.
        mListAdapter = new TicketListAdapter(mTicketsAndTrips, ticketBuyButtonLabel, this, this, this::goToTripFragment);

        getListView().setAdapter(mListAdapter);
        getListView().setLayoutManager(new LinearLayoutManager(getContext()));

        return view;
    }

    @Override
    public void onDestroyView() {
        // With the adapter cleared, late view-model emissions still update mTicketsAndTrips but
        // skip all UI work, and getQuantityString returns an empty string.
        mListAdapter = null;
        super.onDestroyView();
    }

    @Override
    public CharSequence getEmptyViewText() {
        CharSequence text = getText(R.string.eos_ms_ticketlist_empty);
        CharSequence tabsText;
        // Only VALID and EXPIRED are expected here, because the pager gives CREDIT to
        // CreditListFragment; any other tab throws.
        switch (tabId) {
            case VALID:
                tabsText = getText(R.string.eos_ms_tab_name_current_plural);
                break;
            case EXPIRED:
                tabsText = getText(R.string.eos_ms_tab_name_expired_plural);
                break;
            default:
                throw new IllegalStateException("tabId == " + tabId);
        }

        CharSequence additionalText = "";
        // Backends without a product list get an extra hint appended after the base empty message.
        if (!BackendManager.getActiveBackend().hasFeatureProductList()) {
            additionalText = getText(R.string.eos_ms_ticketlist_empty_hint_without_product_list);
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(text);
        sb.append(additionalText);

        return getEmptyViewTextForType(sb, tabsText);

    }

    @Override
    public long getNextTicketChangeDate() {

        // The default next refresh is exactly one day after network time, for example 10:00 today
        // gives 10:00 tomorrow. requireContext throws if the fragment is detached, before the null
        // check below is reached.
        Calendar calendar = MainComponentLocator.getMainComponent(requireContext()).getNetworkTimeUtils().getCurrentCalendar();
        calendar.add(Calendar.DATE, 1);

        Date nextRefreshDate = new Date(calendar.getTimeInMillis());

        // Once tickets are loaded, the helper chooses the next ticket state change, with the
        // one-day date passed in as its fallback.
        if (getContext() != null && viewModel.getTickets().getValue() != null) {
            Date nextTicketChange = TicketListHelper.INSTANCE.getNextStateChangeDate(getContext(), viewModel.getTickets().getValue(), nextRefreshDate);
            return nextTicketChange.getTime();
        }
        return nextRefreshDate.getTime();
    }

    @Override
    public String getQuantityString() {
        if (mListAdapter != null) {
            // The count is whatever the adapter reports. For example, 3 picks the plural form for
            // 3 and fills it in as the number.
            int count = mListAdapter.getItemCount();

            if (tabId == TicketListTabId.VALID) {
                return getResources().getQuantityString(R.plurals.eos_ms_tickeos_ticket_list_valid_footer, count, count);
            } else if (tabId == TicketListTabId.EXPIRED) {
                return getResources().getQuantityString(R.plurals.eos_ms_tickeos_ticket_list_expired_footer, count, count);
            }
        }

        // Reached for any other tab, or after onDestroyView has cleared the adapter.
        return "";
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        // Launcher shortcuts are rebuilt once every pending ticket download has ended.
        ApplicationShortcutHandler.updateTicketShortcuts(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with removal in onStop, so download events reach the view model
        // only while the fragment is started.
        TickeosLibraryInternal.addTicketDownloadEventListener(this);
    }

    @Override
    public void onStop() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        TickeosLibraryInternal.removeTicketDownloadEventListener(this);
        super.onStop();
    }

    @Override
    public void onClaiming() {
        // When not resumed, no dialog is built and mProgressDialog keeps its previous value.
        if (this.isResumed()) {
            mProgressDialog = CustomProgressDialog.INSTANCE.build(getContext(), getString(R.string.eos_ms_tickeos_dialog_transfer_ticket_running_message)).create();
            mProgressDialog.show();
        }
    }

    @Override
    public void onClaimed(String success, String error) {
        // A result that arrives while not resumed is dropped; onStop has already dismissed any
        // progress dialog.
        if (this.isResumed()) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // An error wins over a success message; if both are null, only the progress dialog is
            // dismissed.
            if (error != null) {
                CustomErrorDialog.build(getContext(), error).show();
            } else if (success != null) {
                CustomInfoDialog.build(requireContext(), success)
                        .setTitle(R.string.eos_ms_tickeos_dialog_transfer_ticket_result_title)
                        .show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are bound to the view lifecycle, so they stop together with the view and are
        // attached again for a new view.
        viewModel.getTripsAndTickets().observe(getViewLifecycleOwner(), this::onTripsAndTicketsLoaded);
        viewModel.getError().observe(getViewLifecycleOwner(), TicketListFragment::logError);
        // The view model's loading flag drives the swipe-to-refresh spinner directly.
        viewModel.getLoading().observe(getViewLifecycleOwner(), mSwipeRefreshTicketListViewLayout::setRefreshing);
    }

    /**
     * The list is replaced in place even when the view is gone; UI refresh, footer update and
     * visibility follow only while an adapter exists. getPagerFragment is not null-checked here,
     * unlike in onRefresh.
     */
    public void onTripsAndTicketsLoaded(List<BaseModel> data) {
        mTicketsAndTrips.clear();
        mTicketsAndTrips.addAll(data);
        final RecyclerView.Adapter<?> adapter = mListAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            getPagerFragment().updateFooter();
            setVisibility();
        }
    }

    @Override
    public void onTicketDownloadStarted(String ticketId) {
        viewModel.setTicketMetaDownloadStarted(ticketId);
    }

    @Override
    public void onTicketDownloadFailed(String ticketId, int errorCode) {
        // The error code is not used; only the ticket id reaches the view model.
        viewModel.setTicketMetaDownloadFailed(ticketId);
    }

    @Override
    public void onTicketDownloadFinished(String ticketId) {
        // The view model receives TicketNotifier so it can signal the finished download.
        viewModel.setTicketMetaDownloadFinished(ticketId, TicketNotifier.getInstance(requireContext()));
    }

    @Override
    public void onTicketChange() {
    }

    /**
     * Requires a non-null mListAdapter; the only caller checks this first.
     */
    private void setVisibility() {
        // Exactly one of the list and the empty view is visible; an item count of 0 shows the
        // empty view.
        if (mListAdapter.getItemCount() > 0) {
            getEmptyView().setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.VISIBLE);
            getListView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe refresh is handled by the pager fragment, which can refresh all tabs; without one
        // the gesture does nothing.
        if (getPagerFragment() != null) {
            getPagerFragment().onSwipeToRefresh();
        }
    }

    @Override
    public void showExternalProductFragment(ExternalProductFragment externalProductFragment) {
        // Product screens go through the pager's EosFragmentManager with the class name as tag,
        // while receipts use the pager's startFragment.
        getPagerFragment().getEosFragmentManager().performFragmentTransaction(externalProductFragment, "ExternalProductFragment");
    }

    @Override
    public void showProductFragment(ProductFragment productFragment) {
        getPagerFragment().getEosFragmentManager().performFragmentTransaction(productFragment, "ProductFragment");
    }

    @Override
    public void showReceiptFragment(ReceiptFragment receiptFragment) {
        getPagerFragment().startFragment(receiptFragment, "ReceiptFragment");
    }

    private void goToTripFragment(long dbId) {
        FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putLong("TRIP_DATABASE_ID_KEY", dbId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces the whole activity container, not just this tab, and passes the trip id under
        // TRIP_DATABASE_ID_KEY.
        transaction.replace(R.id.tickeos_fragment_container, TripFragment.class, bundle);
        // Being on the back stack lets Back return to the ticket list.
        transaction.addToBackStack("TRIP_FRAGMENT_TAG");
        transaction.commit();
    }
}
