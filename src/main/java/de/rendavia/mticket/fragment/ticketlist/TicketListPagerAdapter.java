/*
 * Builds the pages of the ticket-list pager. VALID is always first, CREDIT is present only when
 * the active backend has customer credit, and EXPIRED is last, so EXPIRED sits at position 2 with
 * credit and at 1 without it. getItem and getPageTitle map positions to fragments and titles,
 * getTabPosition maps a tab back to its position, and setPrimaryItem records the view of the
 * current page. A tab outside the handled cases raises an IllegalStateException with a detailed
 * description.
 */
package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.ListUtils;
import de.rendavia.mticket.fragment.credit.CreditListFragment;
import de.tickeos.mobile.android.R;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TicketListPagerAdapter extends FragmentPagerAdapter {
    /**
     * Equals the largest tab count the constructor can produce.
     */
    public static final int MAX_PAGE_COUNT = 3;

    private final Context mContext;
    private final ArrayList<TicketListTabId> mTabs = new ArrayList<>();
    private View mCurrentView;

    public TicketListPagerAdapter(Context context, FragmentManager fragmentManager) {
        // 1 is FragmentPagerAdapter's resume-only-current-fragment behaviour, so only the visible
        // page is resumed; this is why TicketListFragment's isResumed checks limit claim dialogs
        // to the current tab.
        super(fragmentManager, 1);
        mContext = context;

        mTabs.add(TicketListTabId.VALID);
        // The tab set is fixed when the adapter is built; a later change in the backend's features
        // is not reflected.
        if (BackendManager.getActiveBackend().hasFeatureCustomerCredit()) {
            mTabs.add(TicketListTabId.CREDIT);
        }
        mTabs.add(TicketListTabId.EXPIRED);
    }

    private String getTitleString(int resId) {
        // Titles are upper-cased with German rules, whatever the device locale is.
        return mContext.getString(resId).toUpperCase(Locale.GERMANY);
    }

    private IllegalStateException invalidTab(TicketListTabId tab) {
        // The message shows the failing tab, the tabs in this adapter, the three handled tabs and
        // all enum values, each as identity hash, name and int value.
        return new IllegalStateException("tab=" + tabIdentityString(tab)
                + " tabs=" + tabsToString(mTabs)
                + " known=" + tabsToString(ListUtils.unmodifiable(new TicketListTabId[]{
                TicketListTabId.VALID,
                TicketListTabId.CREDIT,
                TicketListTabId.EXPIRED
        }))
                + " enumValues=" + tabsToString(Arrays.asList(TicketListTabId.values())));
    }

    private static String tabIdentityString(TicketListTabId tab) {
        return tab == null ? "null" : "Tab@" + System.identityHashCode(tab) + "{" + tab + "(" + tab.toInt() + ")}";
    }

    private static String tabsToString(List<TicketListTabId> tabs) {
        final StringBuilder sb = new StringBuilder("[");
        for (TicketListTabId tab : tabs) {
            // The buffer starts as "[", so a separator is added before every entry except the
            // first, giving for example "[A, B]".
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(tabIdentityString(tab));
        }
        return sb.append("]").toString();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public Fragment getItem(int position) {
        final TicketListTabId tab = mTabs.get(position);
        switch (tab) {
            case VALID:
            case EXPIRED:
                return new TicketListFragment(tab);
            case CREDIT:
                return new CreditListFragment(tab);
        }
        // Reached only for an enum value the switch does not handle.
        throw invalidTab(tab);
    }

    public TicketListTabId getPageTabId(int position) {
        return mTabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final TicketListTabId tab = mTabs.get(position);
        switch (tab) {
            case VALID:
                return getTitleString(R.string.eos_ms_tab_name_current);
            case EXPIRED:
                return getTitleString(R.string.eos_ms_tab_name_expired);
            case CREDIT:
                return getTitleString(R.string.eos_ms_tab_name_credit);
        }
        throw invalidTab(tab);
    }

    public int getTabPosition(TicketListTabId tab) {
        // Returns -1 for a tab not in this adapter, for example CREDIT when the backend has no
        // customer credit.
        return mTabs.indexOf(tab);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // May be null if the primary fragment's view has not been created yet.
        mCurrentView = ((Fragment) object).getView();
    }
}
