/*
 * Row factory for the product widget. onDataSetChanged loads all stored widget items through
 * AppWidgetItemPeer, or an empty list when the backend lacks the product widget feature. getViewAt
 * fills the size-dependent base row with a title, an optional subtitle and a buy button. Each
 * row's fill-in intent carries the extras that ProductsAppWidgetProvider.onItemClick reads.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.RemoteViews;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.model.widget.AppWidgetItem;
import de.tickeos.mobile.android.R;

import java.util.Collections;
import java.util.List;

public class ProductsRemoteViewsFactory extends BaseRemoteViewsFactory {
    @SuppressWarnings("unused")
    private static final String TAG = "ProductsRemoteViewsFactory";
    private final AppWidgetItemPeer mDataPeer;
    private List<AppWidgetItem> mData;

    public ProductsRemoteViewsFactory(Context aContext, AppWidgetPeer aWidgetPeer, AppWidgetData aWidgetData) {
        super(aContext, aWidgetPeer, aWidgetData);
        mDataPeer = new AppWidgetItemPeer(aContext);
    }

    @Override
    public int getCount() {
        // mData is set in onDataSetChanged, which the host calls before asking for the count or
        // rows.
        return mData.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews tViews = super.getViewAt(position);

        // A position past the list returns the bare row layout with no content or click intent.
        if (mData.size() > position) {
            final AppWidgetItem tItem = mData.get(position);
            tViews.setTextViewText(R.id.tv_title, tItem.getTitle());
            if (tItem.getSubtitle() != null) {
                final SpannableString tSubtitle = new SpannableString(tItem.getSubtitle());
                // Both spans cover the whole subtitle: the shared 78% size span and the theme
                // color resolved in onDataSetChanged.
                tSubtitle.setSpan(SPAN_DESC, 0, tSubtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tSubtitle.setSpan(mSpanTextDesc, 0, tSubtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tViews.setTextViewText(R.id.tv_description, tSubtitle);
                tViews.setViewVisibility(R.id.tv_description, View.VISIBLE);
            } else {
                tViews.setViewVisibility(R.id.tv_description, View.GONE);
            }

            // Product rows never show a status, and the buy button is always visible.
            tViews.setTextViewText(R.id.tv_status, null);
            tViews.setViewVisibility(R.id.tv_status, View.GONE);
            tViews.setViewVisibility(R.id.img_status, View.GONE);
            tViews.setViewVisibility(R.id.btn_buy, View.VISIBLE);


            final Intent tIntent = new Intent();
            tIntent.putExtra(ProductsAppWidgetProvider.EXTRA_ITEM_TYPE, tItem.getType());
            // item types: 2 = favorite, 3 = personal top seller, otherwise product
            if (tItem.getType() == AppWidgetItem.TYPE_FAVORITE) {
                tIntent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_ID, tItem.getFavoriteId());
            } else if (tItem.getType() == AppWidgetItem.TYPE_PERSONAL_TOPSELLER) {
                tIntent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_ID, tItem.getPersonalTopSellerId());
            } else {
                tIntent.putExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_IDENTIFIER, tItem.getProductIdentifier().getSerializedJsonString());
            }
            tIntent.putExtra(ProductsAppWidgetProvider.EXTRA_DATA, tItem.getDataString());
            // These extras are merged into the provider's ACTION_LIST_ITEM_CLICK template when the
            // row is tapped.
            tViews.setOnClickFillInIntent(R.id.tickeos_widget_listrow, tIntent);
        }
        return tViews;
    }

    @Override
    public void onDataSetChanged() {
        super.onDataSetChanged();
        if (BackendManager.getActiveBackend().hasFeatureProductsAppWidget()) {
            mData = mDataPeer.queryAll(null, true, "position");
        } else {
            // An empty list makes getCount return 0, so the host shows the widget's empty view
            // with the product empty text.
            mData = Collections.emptyList();
        }
    }

}
