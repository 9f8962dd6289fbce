/*
 * Supplies the rows of the ticket widget list. onDataSetChanged sizes the shared ticket visual and
 * then asks the repository wrapper for unexpired tickets; mData and mLoginHint are only filled in
 * by the callback. getCount and getViewAt read that state: an optional login row comes first, then
 * one row per ticket. Each ticket row's status is measured against network time. onDataSetChanged
 * must run before getViewAt, because mVisual is created there.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.di.product.MainComponentLocator;
import de.rendavia.mticket.helper.SpanUtils;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.overview.TicketWidgetVisual;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapper;
import de.rendavia.mticket.peer.ticket.TicketMetaRepositoryWrapperImpl;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class TicketsRemoteViewsFactory extends BaseRemoteViewsFactory {
    public static final int MAX_ITEMS = 10;
    private static final String TAG = "TicketsRemoteViewsFactory";
    /**
     * Null until the first load completes; getCount replaces null with an empty list.
     */
    private List<BaseTicketMeta> mData;
    private boolean mLoginHint;
    /**
     * One builder is reused across all rows and cleared before each use, so the built text is
     * copied into a SpannedString before it goes to the views.
     */
    private final SpannableStringBuilder mSpanBuilder;
    private TicketWidgetVisual mVisual;
    private TicketMetaRepositoryWrapper wrapper;

    public TicketsRemoteViewsFactory(Context context, AppWidgetPeer appWidgetPeer, AppWidgetData appWidgetData) {
        super(context, appWidgetPeer, appWidgetData);
        this.mSpanBuilder = new SpannableStringBuilder();
        this.wrapper = new TicketMetaRepositoryWrapperImpl(context);
    }

    private void onUnexpiredTicketsLoaded(List<BaseTicketMeta> list) {
        this.mData = list;
        // The hint row is shown only when the session is not authenticated and the hint string
        // resource is non-empty.
        this.mLoginHint = !MainComponentLocator.getMainComponent(this.mContext).getSession().isAuthenticated() && this.mContext.getString(R.string.eos_ms_tickeos_widget_notloggedin_hint).length() > 0;
    }

    @Override
    public int getCount() {
        if (this.mData == null) {
            this.mData = Collections.emptyList();
        }
        int size = this.mData.size();
        // Example: with three tickets and the hint shown, the count is 4.
        return this.mLoginHint ? size + 1 : size;
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // the login hint row, if shown, occupies position 0
        int position = i - (this.mLoginHint ? 1 : 0);
        // Example with the hint shown: i = 0 gives position -1 and the login row, and i = 2 gives
        // ticket index 1.
        if (this.mLoginHint && position == -1) {
            RemoteViews remoteViews = new RemoteViews(this.mContext.getPackageName(), R.layout.eos_ms_tickeos_row_widget_login);
            Intent intent = new Intent();
            intent.putExtra(TicketsAppWidgetProvider.EXTRA_TYPE, TicketsAppWidgetProvider.ITEMTYPE_LOGIN);
            remoteViews.setOnClickFillInIntent(R.id.tv_content, intent);
            return remoteViews;
        }
        RemoteViews rowViews = super.getViewAt(position);
        BaseTicketMeta baseTicketMeta = this.mData.get(position);
        rowViews.setTextViewText(R.id.tv_title, baseTicketMeta.getTitle());
        // The description and the validity string are joined by a newline only when both exist.
        // When only one exists it stands alone, and when neither exists the description view is
        // hidden.
        if (baseTicketMeta.getDescription() != null || baseTicketMeta.getValidDatetimeString() != null) {
            SpannableStringBuilder builder = SpanUtils.clear(this.mSpanBuilder);
            if (baseTicketMeta.getDescription() != null) {
                builder.append(baseTicketMeta.getDescription());
            }
            if (baseTicketMeta.getValidDatetimeString() != null) {
                if (baseTicketMeta.getDescription() != null) {
                    builder.append("\n");
                }
                builder.append(baseTicketMeta.getValidDatetimeString());
            }
            // Both spans cover the whole joined text, so description and validity share one style.
            builder.setSpan(BaseRemoteViewsFactory.SPAN_DESC, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(this.mSpanTextDesc, 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            rowViews.setTextViewText(R.id.tv_description, new SpannedString(builder));
            rowViews.setViewVisibility(R.id.tv_description, View.VISIBLE);
        } else {
            rowViews.setViewVisibility(R.id.tv_description, View.GONE);
        }
        long networkTime = MainComponentLocator.getMainComponent(this.mContext).getNetworkTimeUtils().getNetworkTime();
        // For a ticket that has not started yet, the status shows the time until it begins, and a
        // future-ticket icon is shown instead of a progress bitmap.
        if (baseTicketMeta.getValidityBegin() > networkTime) {
            long untilBegin = baseTicketMeta.getValidityBegin() - networkTime;
            rowViews.setTextViewText(R.id.tv_status, this.mVisual.formatDuration(untilBegin, false));
            rowViews.setImageViewResource(R.id.img_status, R.drawable.eos_ms_tickeos_ic_future_ticket);
        } else {
            long remaining = baseTicketMeta.getValidityEnd() - networkTime;
            // The share of validity already used. Example: begin 0, end 1000, network time 250
            // gives remaining 750 and progress 1 − 750/1000 = 0.25.
            float progress = 1.0f - (((float) remaining) / ((float) (baseTicketMeta.getValidityEnd() - baseTicketMeta.getValidityBegin())));
            // With this backend feature, neither the remaining-time text nor the progress bitmap
            // is set; the static drawable is used instead.
            if (BackendManager.getActiveBackend().hasFeatureDisableAppWidgetProgressBitmap()) {
                rowViews.setViewVisibility(R.id.img_status, View.GONE);
                rowViews.setImageViewResource(R.id.img_status, R.drawable.eos_ms_ticket_widget_cell_purchase_static_image);
            } else {
                rowViews.setTextViewText(R.id.tv_status, this.mVisual.formatDuration(remaining, true));
                rowViews.setImageViewBitmap(R.id.img_status, this.mVisual.createProgressBitmap(progress));
            }
        }
        // Every ticket row ends with the status image visible and the buy button hidden, whichever
        // branch ran above.
        rowViews.setViewVisibility(R.id.img_status, View.VISIBLE);
        rowViews.setViewVisibility(R.id.btn_buy, View.GONE);
        // Only tickets with a template get a click fill-in, carrying the purchase ID that
        // onItemClick opens as "ticket".
        if (baseTicketMeta.hasTemplate()) {
            Intent ticketIntent = new Intent();
            ticketIntent.putExtra(TicketsAppWidgetProvider.EXTRA_TYPE, TicketsAppWidgetProvider.ITEMTYPE_TICKET);
            ticketIntent.putExtra(TicketsAppWidgetProvider.EXTRA_TICKET_ID, baseTicketMeta.getPurchaseId());
            rowViews.setOnClickFillInIntent(R.id.tickeos_widget_listrow, ticketIntent);
        }
        return rowViews;
    }

    @Override
    public int getViewTypeCount() {
        // The extra view type is for the login hint row, whose layout differs from the ticket
        // rows.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public void onDataSetChanged() {
        super.onDataSetChanged();
        if (this.mVisual == null) {
            // SIZE_LARGE selects the large visual. An existing visual is updated instead of
            // rebuilt.
            this.mVisual = new TicketWidgetVisual(this.mContext, this.mSizeMode >= SIZE_LARGE);
        } else {
            this.mVisual.setLarge(this.mSizeMode >= SIZE_LARGE);
        }
        if (BackendManager.getActiveBackend().hasFeatureTicketsAppWidget()) {
            // Loads tickets still unexpired a day past network time. mData and
            // mLoginHint are set only in the callback.
            this.wrapper.getUnexpiredTickets(MainComponentLocator.getMainComponent(this.mContext).getNetworkTimeUtils().getNetworkTime() + DateUtils.DAY_IN_MILLIS, this::onUnexpiredTicketsLoaded);
            return;
        }
        // With the feature off, the list is empty and the hint is cleared, so getCount returns 0.
        this.mData = Collections.emptyList();
        this.mLoginHint = false;
    }
}
