/*
 * Base class for one tab page of a ticket list. It inflates a RecyclerView and an empty-state
 * card, and fills the card's headline from the subclass. In onCreate it registers with the parent
 * TicketListPagerFragment and in onDestroy it unregisters. Subclasses supply the empty text, the
 * quantity text, the next change date and the reaction to ticket changes. getUpdatedAtString joins
 * the quantity text with the last sync time.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.common.ServiceUtils;
import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiEmptyCard;


import java.util.Calendar;
import java.util.Locale;

public abstract class PageFragment extends Fragment {
    /**
     * Key for the tab id in the arguments bundle; it is built from TicketListFragment's class
     * name, not this class's.
     */
    private static final String ARG_PAGE = TicketListFragment.class.getName() + ".PAGE";
    public static final long TIME_INFINITE = -1;
    private EosUiEmptyCard mEmptyView;
    private RecyclerView mListView;
    /**
     * Stays VALID when the no-argument constructor is used; the other constructor overwrites it,
     * even with null.
     */
    protected TicketListTabId tabId = TicketListTabId.VALID;

    public PageFragment() {
    }

    public EosUiEmptyCard getEmptyView() {
        return this.mEmptyView;
    }

    /**
     * Replaces only the first "%type", so "No %type tickets" with "valid" gives "No valid
     * tickets"; spans in emptyText survive, and text without the placeholder comes back unchanged.
     */
    public final CharSequence getEmptyViewTextForType(CharSequence emptyText, CharSequence chType) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(emptyText);
        String placeholderString = "%type";
        int placeholderPos = stringBuilder.toString().indexOf(placeholderString);
        if (placeholderPos >= 0) {
            stringBuilder.replace(placeholderPos, placeholderPos + placeholderString.length(), chType);
        }
        return stringBuilder;
    }

    public RecyclerView getListView() {
        return this.mListView;
    }

    /**
     * Throws ClassCastException if the parent fragment is of another type.
     */
    public TicketListPagerFragment getPagerFragment() {
        return (TicketListPagerFragment) getParentFragment();
    }

    public String getUpdatedAtString() {
        String quantityContribution = getQuantityString() + "\n";
        // The stored sync time is counted from boot, on the elapsedRealtime clock.
        long lastSyncTimeSinceBoot = ServiceUtils.getLastTicketSyncDate(getActivity().getApplicationContext());
        // Adds the offset between wall clock and boot clock: a sync at 1,000,000 ms after boot,
        // with 1,600,000 ms elapsed now, maps to 600,000 ms before the current time.
        long lastSync = lastSyncTimeSinceBoot + System.currentTimeMillis() - SystemClock.elapsedRealtime();
        if (lastSync > 0) {
            Calendar calLastSync = Calendar.getInstance();
            calLastSync.setTimeInMillis(lastSync);
            // Each of the four specifiers takes one Calendar argument, giving a two-digit day and
            // month, a four-digit year and a 24-hour HH:MM time.
            return quantityContribution + getActivity().getString(R.string.eos_ms_tickeos_ticket_list_updated_at, new Object[]{String.format(Locale.getDefault(), "%td.%tm.%tY %tR", calLastSync, calLastSync, calLastSync, calLastSync)});
        }
        // A non-positive wall-clock result shows the "never updated" text.
        return new StringBuilder(quantityContribution).append(getActivity().getString(R.string.eos_ms_tickeos_ticket_list_updated_never)).toString();
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the parent fragment already attached, because getPagerFragment casts it here.
        getPagerFragment().onPageAdded(this);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.eos_ms_fragment_ticketlist, container, false);
        this.mListView = (RecyclerView) content.findViewById(R.id.tickeos_ticketlist_listview);
        this.mEmptyView = (EosUiEmptyCard) content.findViewById(R.id.tickeos_list_empty);
        // The subclass text is requested while the view is built, before any list data is shown.
        this.mEmptyView.setHeadlineText(getEmptyViewText());
        return content;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate.
        getPagerFragment().onPageRemoved(this);
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // getListView returns null from here until the next onCreateView.
        this.mListView = null;
        super.onDestroyView();
    }

    public abstract CharSequence getEmptyViewText();

    public abstract long getNextTicketChangeDate();

    public abstract String getQuantityString();

    public abstract void onTicketChange();

    /**
     * A null tabId stores VALID in the bundle, but the field itself becomes null.
     */
    public PageFragment(TicketListTabId tabId) {
        Bundle args = new Bundle();
        if (tabId != null) {
            args.putInt(ARG_PAGE, tabId.toInt());
        } else {
            args.putInt(ARG_PAGE, TicketListTabId.VALID.toInt());
        }
        setArguments(args);
        this.tabId = tabId;
    }
}
