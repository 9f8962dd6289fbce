/*
 * Shows up to ten overview rows: the user's unexpired tickets first, then widget items such as
 * favorites and products. Tickets arrive through the applyMetas callback that reload passes to the
 * ticket repository wrapper, while widget items are queried directly, so the two lists can update
 * at different moments. getView reuses rows through the Holder tag. A ticket row shows its status
 * from network time, either a countdown to its start with a future icon or the remaining time with
 * a progress circle. A widget-item row shows its subtitle, its price and a buy button. Both lists
 * start empty, so nothing shows until reload runs.
 */
package de.rendavia.mticket.overview;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.NetworkTimeUtils;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.helper.SpanUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.AppWidgetItem;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapper;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.rendavia.mticket.services.widget.AppWidgetItemPeer;
import de.rendavia.mticket.services.widget.BaseRemoteViewsFactory;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class OverviewListAdapter extends BaseAdapter {

    private static final String TAG = "OverviewListAdapter";
    /**
     * Upper bound on the rows getCount reports, so tickets are kept before widget items: with 7
     * tickets and 5 widget items, all 7 tickets and only the first 3 widget items show.
     */
    private static final int MAX_COUNT = 10;

    private final Context mContext;
    private final AppWidgetItemPeer mDataPeer;
    private final TicketMetaRepositoryWrapper mMetaWrapper;
    private final TicketWidgetVisual mVisual;
    /**
     * One builder shared by every ticket row; SpanUtils.clear empties it before each row's
     * description is appended.
     */
    private final SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder();
    /**
     * Theme description color, resolved once and applied over the full text of every description
     * in both row kinds.
     */
    private final ForegroundColorSpan mSpanTextDesc;
    /**
     * Network-based clock used both for the ticket status countdown and for the 24-hour query
     * window in reload.
     */
    private final NetworkTimeUtils mNetworkTimeUtils;

    /**
     * Tickets occupy positions 0 to mMetas.size() - 1, and widget items follow them.
     */
    private List<BaseTicketMeta> mMetas = Collections.emptyList();
    private List<AppWidgetItem> mItems = Collections.emptyList();

    /**
     * @param aContext the context
     */
    public OverviewListAdapter(@NonNull final Context aContext) {
        super();

        mContext = aContext;
        mDataPeer = new AppWidgetItemPeer(aContext);
        mMetaWrapper = new TicketMetaRepositoryWrapperImpl(aContext);
        mVisual = new TicketWidgetVisual(aContext, true);
        final int colorDesc = EosViewUtils.getThemeColor(aContext,
                R.attr.eos_ms_tickeos_text_color_description);
        mSpanTextDesc = new ForegroundColorSpan(colorDesc);
        mNetworkTimeUtils = MainComponentLocator.getMainComponent(aContext).getNetworkTimeUtils();
    }

    /**
     * Callback passed to getUnexpiredTickets in reload; it swaps only the ticket list, leaving
     * mItems untouched, and notifies the list so it redraws.
     */
    private void applyMetas(List<BaseTicketMeta> aMetas) {
        mMetas = aMetas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        final int count = mMetas.size() + mItems.size();
        return Math.min(MAX_COUNT, count);
    }

    @Override
    public Object getItem(final int aPosition) {
        // Maps a position onto the two lists: with 3 tickets, position 2 is the last ticket and
        // position 5 is mItems index 2.
        if (aPosition < mMetas.size()) {
            return mMetas.get(aPosition);
        } else {
            return mItems.get(aPosition - mMetas.size());
        }
    }

    @Override
    public long getItemId(final int aPosition) {
        // The position doubles as the id, so ids are not tied to a ticket or item across reloads.
        return aPosition;
    }

    @Override
    public View getView(final int aPosition, View aConvertView, final ViewGroup aParent) {
        final Holder h;
        final Object tag = aConvertView != null ? aConvertView.getTag() : null;
        // A recycled row is reused only if it carries a Holder tag; otherwise a fresh row is
        // inflated and tagged so later calls skip the view lookups.
        if (!(tag instanceof Holder)) {
            aConvertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.eos_ms_tickeos_row_widget, aParent, false);
            h = new Holder(aConvertView);
            aConvertView.setTag(h);
        } else {
            h = (Holder) tag;
        }

        final Object item = getItem(aPosition);
        if (item instanceof BaseTicketMeta) {
            final BaseTicketMeta meta = (BaseTicketMeta) item;
            Holder.getTitleView(h).setText(meta.getTitle());

            // The description joins up to two parts with a newline between them; if both are null
            // the view is hidden so a recycled row keeps no old text.
            if (meta.getDescription() != null || meta.getValidDatetimeString() != null) {
                final SpannableStringBuilder sb = SpanUtils.clear(mSpanBuilder);
                if (meta.getDescription() != null) {
                    sb.append(meta.getDescription());
                }

                if (meta.getValidDatetimeString() != null) {
                    if (meta.getDescription() != null) {
                        sb.append("\n");
                    }
                    sb.append(meta.getValidDatetimeString());
                }

                // Both spans cover the whole text: the shared SPAN_DESC marker from
                // BaseRemoteViewsFactory and the theme color span.
                sb.setSpan(BaseRemoteViewsFactory.SPAN_DESC, 0, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(mSpanTextDesc, 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Holder.getDescView(h).setText(sb);
                Holder.getDescView(h).setVisibility(View.VISIBLE);
            } else {
                Holder.getDescView(h).setVisibility(View.GONE);
            }

            final long now = mNetworkTimeUtils.getNetworkTime();
            // A ticket whose validity begins after the current network time shows the time until
            // its start with the future icon; any other ticket shows its remaining time and a
            // progress circle.
            if (meta.getValidityBegin() > now) {
                final long diff = meta.getValidityBegin() - now;

                Holder.getStatusView(h).setText(mVisual.formatDuration(diff, false));
                Holder.getStatusImage(h).setImageResource(R.drawable.eos_ms_tickeos_ic_future_ticket);
            } else {
                final long diff = meta.getValidityEnd() - now;
                // Fraction of the validity span already used: with begin 0, end 60 min and now at
                // 45 min, diff is 15 min and progress is 1 - 15/60 = 0.75. After the end, diff is
                // negative and progress exceeds 1.
                final float progress = 1 - (diff / (float) (meta.getValidityEnd() - meta.getValidityBegin()));

                Holder.getStatusView(h).setText(mVisual.formatDuration(diff, true));
                Holder.getStatusImage(h).setImageBitmap(mVisual.createProgressBitmap(progress));
            }
            // Set back to visible because widget-item rows hide this image and rows are recycled
            // between the two kinds.
            Holder.getStatusImage(h).setVisibility(View.VISIBLE);

            Holder.getBuyButton(h).setVisibility(View.GONE);
        } else if (item instanceof AppWidgetItem) {
            AppWidgetItem appWidgetItem = (AppWidgetItem) item;

            Holder.getTitleView(h).setText(appWidgetItem.getTitle());

            if (appWidgetItem.getSubtitle() != null) {
                final SpannableString desc = new SpannableString(appWidgetItem.getSubtitle());
                desc.setSpan(BaseRemoteViewsFactory.SPAN_DESC, 0, desc.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                desc.setSpan(mSpanTextDesc, 0, desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                Holder.getDescView(h).setText(desc);
                Holder.getDescView(h).setVisibility(View.VISIBLE);
            } else {
                Holder.getDescView(h).setVisibility(View.GONE);
            }

            final String price = appWidgetItem.getPrice();
            if (price != null) {
                Holder.getStatusView(h).setText(price);
                Holder.getStatusView(h).setVisibility(View.VISIBLE);
            }

            // Widget-item rows swap the status image for the buy button, the reverse of ticket
            // rows.
            Holder.getStatusImage(h).setVisibility(View.GONE);
            Holder.getBuyButton(h).setVisibility(View.VISIBLE);
        }

        return aConvertView;
    }

    /**
     * @return true if tickets are available
     */
    public boolean hasTickets() {
        // Reflects mMetas as last set by applyMetas or cleared by reload.
        return !mMetas.isEmpty();
    }

    /**
     * Starts an asynchronous reload and updates the list when done.
     */
    public void reload() {
        // When the active backend lacks the overview-list feature, both lists are emptied so the
        // list shows nothing.
        if (!BackendManager.getActiveBackend().hasFeatureOverviewList()) {
            mMetas = Collections.emptyList();
            mItems = Collections.emptyList();
            notifyDataSetChanged();
        } else {
            // limit the ticket query to the next 24 hours
            final long networkTime = mNetworkTimeUtils.getNetworkTime();
            // End of the query window, one day (86,400,000 ms) after the current network time.
            final long validUntil = networkTime + DateUtils.DAY_IN_MILLIS;

            mMetaWrapper.getUnexpiredTickets(validUntil, this::applyMetas);
            // Widget items are assigned by this direct call, so the notify below redraws with the
            // new items and whatever tickets applyMetas last delivered.
            mItems = mDataPeer.queryAll(null, true,
                    "position");
            notifyDataSetChanged();
        }
    }

    /**
     * Cache child views for row
     */
    public static class Holder {
        /**
         * Child views of one row, looked up once when the row is inflated and then kept through
         * the row's tag.
         */
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvStatus;
        private final ImageView imgStatus;
        private final View btnBuy;

        public Holder(View aView) {
            tvTitle = aView.findViewById(R.id.tv_title);
            tvDesc = aView.findViewById(R.id.tv_description);
            tvStatus = aView.findViewById(R.id.tv_status);
            imgStatus = aView.findViewById(R.id.img_status);
            btnBuy = aView.findViewById(R.id.btn_buy);
        }

        public static TextView getTitleView(Holder aHolder) {
            return aHolder.tvTitle;
        }

        public static TextView getDescView(Holder aHolder) {
            return aHolder.tvDesc;
        }

        public static TextView getStatusView(Holder aHolder) {
            return aHolder.tvStatus;
        }

        public static ImageView getStatusImage(Holder aHolder) {
            return aHolder.imgStatus;
        }

        public static View getBuyButton(Holder aHolder) {
            return aHolder.btnBuy;
        }
    }
}
