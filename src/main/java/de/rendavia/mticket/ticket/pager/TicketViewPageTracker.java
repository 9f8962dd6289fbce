/*
 * Reports a page-view tracking event whenever a ticket page is selected, labelled with a string
 * resource plus the one-based page number unless the ticket has only one page.
 */
package de.rendavia.mticket.ticket.pager;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.tracking.Tracking;
import de.tickeos.mobile.android.R;

public class TicketViewPageTracker implements ViewPager.OnPageChangeListener {

    private Activity mActivity;
    private int mPageCount;

    public TicketViewPageTracker(Activity activity, int pageCount) {
        this.mActivity = activity;
        this.mPageCount = pageCount;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With 3 pages, selecting position 0 appends "1"; a single-page ticket gets no suffix.
        String appendix = mPageCount == 1 ? "" : "" + (position + 1);
        String trackingLabel = mActivity.getString(R.string.eos_ms_tickeos_tracking_view_ticket) + appendix;
        Tracking.getTracker().trackPageEvent(mActivity, trackingLabel);
    }
}
