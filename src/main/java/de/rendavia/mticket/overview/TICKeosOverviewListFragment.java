/*
 * Hosts the overview list and keeps it current through library events and two timers posted on the
 * list view. Library listeners are registered from onAttach to onDetach, and a local broadcast
 * receiver from onResume to onPause. Ticket downloads, metadata downloads, successful purchases,
 * login and logout each trigger reloadList, which refreshes the adapter from stored data.
 * mRefreshRunnable repeats that reload every minute while tickets are listed, and mUpdateRunnable
 * asks the library every 15 minutes to update the overview data. A click opens either the ticket
 * screen or the route matching the widget item. mListView and mAdapter exist only between
 * onCreateView and onDestroyView, and callers that can run outside that window check them for
 * null.
 */
package de.rendavia.mticket.overview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.AppWidgetItem;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.rendavia.mticket.ticket.TickeosTicketActivity;
import de.tickeos.mobile.android.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class TICKeosOverviewListFragment extends Fragment
        implements AdapterView.OnItemClickListener, TickeosLibraryTicketDownloadEventListener,
        TickeosLibraryTicketSyncEventListener2, TickeosLibraryPurchaseEventListener,
        TickeosLibraryLoginEventListener {

    /**
     * Log tag used when updateList runs without a context.
     */
    private static final String TAG = "TICKeosOverviewListFragment";

    /**
     * interval in which the fragment updates the overview list
     */
    private static final long UPDATE_INTERVAL_PRODUCTS_MS = 15 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Period of mRefreshRunnable, which reloads the adapter while tickets are listed so countdowns
     * and progress circles stay current.
     */
    private static final long UPDATE_INTERVAL_TICKETS_MS = DateUtils.MINUTE_IN_MILLIS;
    /**
     * if no previous update is known or the next scheduled update would be due earlier than
     * this, the list is updated immediately and the next update uses the full interval
     */
    private static final long MIN_UPDATE_DELAY_MS = 45 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Registered only while resumed; a state-change broadcast from the products widget update
     * worker reloads the list from stored data.
     */
    private final BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context aContext, final Intent aIntent) {
            final String action = aIntent.getAction();
            if (ProductsWidgetUpdateWorker.getACTION_STATE_CHANGE().equals(action)) {
                handleStateChange();
            }
        }
    };

    /**
     * Triggers a library update, then schedules itself again one product interval later;
     * removeCallbacks before postDelayed leaves a single pending instance. Once the view is gone
     * the runnable stops scheduling itself.
     */
    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListView != null) {
                updateList();
                mListView.removeCallbacks(this);
                mListView.postDelayed(this, UPDATE_INTERVAL_PRODUCTS_MS);
            }
        }
    };

    /**
     * Posted on the list view by reloadList only while the adapter holds tickets, so the
     * one-minute refresh stops once no tickets remain.
     */
    private final Runnable mRefreshRunnable = this::reloadList;
    private ListView mListView;
    private OverviewListAdapter mAdapter;

    @Override
    public void onAttach(@NonNull final Context aContext) {
        super.onAttach(aContext);
        // Listeners stay registered until onDetach, so events can arrive while no view exists; the
        // handlers they reach check mListView or mAdapter first.
        TickeosLibraryInternal.addTicketDownloadEventListener(this);
        TickeosLibraryInternal.addTicketSyncEventListener(this);
        TickeosLibraryInternal.addPurchaseEventListener(this);
        TickeosLibraryInternal.addLoginEventListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater aInflater, final ViewGroup aContainer,
                             final Bundle aSavedInstanceState) {
        final View root = aInflater.inflate(R.layout.eos_ms_tickeos_fragment_overview_list,
                aContainer, false);

        mListView = root.findViewById(R.id.listview);

        mAdapter = new OverviewListAdapter(requireContext());
        mListView.setAdapter(mAdapter);
        // The empty view shows whenever the adapter reports zero rows, for example before reload
        // runs or when the backend lacks the feature.
        mListView.setEmptyView(root.findViewById(R.id.empty));
        mListView.setOnItemClickListener(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that listener events and posted work after view teardown find no view and do
        // nothing.
        mListView = null;
        mAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        TickeosLibraryInternal.removeTicketDownloadEventListener(this);
        TickeosLibraryInternal.removeTicketSyncEventListener(this);
        TickeosLibraryInternal.removePurchaseEventListener(this);
        TickeosLibraryInternal.removeLoginEventListener(this);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        if (mAdapter == null) {
            return;
        }
        // Positions index the adapter's combined list, so the same item the row showed is read
        // back here.
        final Object item = mAdapter.getItem(pos);
        if (item instanceof BaseTicketMeta) {
            final BaseTicketMeta meta = (BaseTicketMeta) item;
            // ignore click if no ticket is available at the moment
            if (meta.hasTemplate()) {
                final Intent intent = new Intent(getContext(), TickeosTicketActivity.class);
                intent.putExtra("ticket", meta.getPurchaseId());
                startActivity(intent);
            }
        } else if (item instanceof AppWidgetItem) {
            final AppWidgetItem appWidgetItem = (AppWidgetItem) item;
            final TickeosIntentBuilder builder = new TickeosIntentBuilder();
            // Favorites and personal top sellers have their own routes; any other type opens the product by its
            // identifier.
            if (appWidgetItem.getType() == AppWidgetItem.TYPE_FAVORITE) {
                // Favorites and personal top sellers each pass the item's data string along with
                // their own id; other types open by product identifier.
                builder.privShowWidgetFavorite(appWidgetItem.getId(),
                        appWidgetItem.getDataString());
            } else if (appWidgetItem.getType() == AppWidgetItem.TYPE_PERSONAL_TOPSELLER) {
                builder.privShowWidgetPersonalTopSeller(appWidgetItem.getPersonalTopSellerId(),
                        appWidgetItem.getDataString());
            } else {
                builder.privShowProduct(appWidgetItem.getProductIdentifier(), null,
                        "widget_timetable");
            }
            builder.startActivity(requireContext());
        }
    }

    @Override
    public void onPause() {
        // Both timers are cancelled while paused; onResume posts the update timer again and,
        // through reloadList, the refresh timer.
        mListView.removeCallbacks(mUpdateRunnable);
        mListView.removeCallbacks(mRefreshRunnable);

        final LocalBroadcastManager lbr = LocalBroadcastManager.getInstance(requireContext());
        lbr.unregisterReceiver(mLocalBroadcastReceiver);

        super.onPause();
    }

    @Override
    public void onPurchaseFinished(boolean aStatus, boolean aHasOfflineTickets) {
        // Only a successful purchase reloads; a failed or interrupted one leaves the list as it
        // is.
        if (aStatus) {
            reloadList();
        }
    }

    @Override
    public void onPurchaseInterrupted() {
        // NOP
    }

    @Override
    public void onResume() {
        super.onResume();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(ProductsWidgetUpdateWorker.getACTION_STATE_CHANGE());

        final LocalBroadcastManager lbr = LocalBroadcastManager.getInstance(requireContext());
        lbr.registerReceiver(mLocalBroadcastReceiver, filter);

        // Stored data is shown first; the library update below may follow at once or after the
        // computed delay.
        reloadList();

        long nextUpdate = SharedPrefs.readLong(requireContext(),
                MobileShopPrefKey.WIDGET_UPDATE_UPTIME, -1);
        final long now = SystemClock.uptimeMillis();

        // The stored value is compared with SystemClock.uptimeMillis: with a stored 1,000,000 and
        // now 1,600,000, delay = 1,000,000 - 1,600,000 + 900,000 = 300,000 ms, so the update waits
        // five minutes. At now 2,000,000 the delay is -100,000, below 45 s, so the update runs at
        // once.
        long delay = nextUpdate - now + UPDATE_INTERVAL_PRODUCTS_MS;
        // A missing value (-1), a value above the current uptime (which restarts at boot) or a
        // too-short delay all update immediately and wait one full interval afterwards.
        if (nextUpdate < 0 || nextUpdate > now || delay < MIN_UPDATE_DELAY_MS) {
            updateList();
            delay = UPDATE_INTERVAL_PRODUCTS_MS;
        }
        mListView.postDelayed(mUpdateRunnable, delay);
    }

    @Override
    public void onTicketDownloadFailed(String aPurchaseId, int aErrorCode) {
        // NOP
    }

    @Override
    public void onTicketDownloadFinished(String aPurchaseId) {
        reloadList();
    }

    @Override
    public void onTicketDownloadStarted(String aPurchaseId) {
        // NOP
    }

    @Override
    public void onAllTicketDownloadsFinished() {
        // NOP
    }

    @Override
    public void onTicketMetaDownloadFailed(HttpResponseStatus aHttpResponseStatus,
                                           List<String> aPurchaseIDs) {
        // NOP
    }

    @Override
    public void onTicketMetaDownloadFinished(List<String> aPurchaseIDs) {
        // New ticket metadata is reloaded into the list right away.
        reloadList();
    }

    @Override
    public void onTicketMetaDownloadStarted(int aAmount) {
        // NOP
    }

    @Override
    public void onTicketMetaDownloadStopped() {
        // NOP
    }

    @Override
    public void onTicketSyncFailed(HttpResponseStatus aHttpResponseStatus) {
        // NOP
    }

    @Override
    public void onTicketSyncFinished(boolean aSuccess) {
        // NOP
    }

    @Override
    public void onUserLoggedIn() {
        // Login and logout go through postReloadList, which queues the reload on the list view and
        // skips it when no view exists.
        postReloadList();
    }

    @Override
    public void onUserLoggedOut() {
        postReloadList();
    }

    private void postReloadList() {
        if (mListView != null) {
            mListView.post(this::reloadList);
        }
    }

    private void reloadList() {
        // The whole fragment view is hidden while the active backend lacks the overview-list
        // feature.
        if (getView() != null) {
            getView().setVisibility(
                    BackendManager.getActiveBackend().hasFeatureOverviewList() ? View.VISIBLE
                            : View.GONE);
        }

        if (mAdapter != null) {
            mAdapter.reload();

            // Any pending refresh is cancelled before a new one is posted, so at most one is
            // queued; hasTickets is read straight after reload started.
            mListView.removeCallbacks(mRefreshRunnable);
            if (mAdapter.hasTickets()) {
                mListView.postDelayed(mRefreshRunnable, UPDATE_INTERVAL_TICKETS_MS);
            }
        }
    }

    private void updateList() {
        if (getView() != null) {
            getView().setVisibility(
                    BackendManager.getActiveBackend().hasFeatureOverviewList() ? View.VISIBLE
                            : View.GONE);
        }

        if (mAdapter != null) {
            final Context c = getContext();
            if (c != null) {
                // The library performs the update; this fragment only triggers it and reloads when
                // events or the state-change broadcast arrive.
                TickeosLibraryInternal.updateOverviewList(c);
            } else {
                LogCat.e(TAG, "updateList: skipping update in background");
            }
        }
    }

    private void handleStateChange() {
        // Invoked from the local broadcast receiver for a products widget state change.
        reloadList();
    }
}
