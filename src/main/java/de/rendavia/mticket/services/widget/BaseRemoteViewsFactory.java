/*
 * Base list factory for widget rows. onDataSetChanged re-reads the widget's stored row through
 * AppWidgetPeer, resolves the theme's description color and derives a size mode from the stored
 * width. getViewAt then picks the small, medium or large row layout from that mode, and subclasses
 * fill in row content after calling it.
 */
package de.rendavia.mticket.services.widget;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.rendavia.mticket.helper.EosViewUtils;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.tickeos.mobile.android.R;

public abstract class BaseRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseRemoteViewsFactory";
    /**
     * Scales description text to 78% of normal size; one static instance is reused for every row.
     */
    public static final RelativeSizeSpan SPAN_DESC = new RelativeSizeSpan(0.78f);
    final static int SIZE_SMALL = 1;
    final static int SIZE_MEDIUM = 2;
    final static int SIZE_LARGE = 3;
    private static final int WIDTH_LARGE_DP = 350;
    private static final int WIDTH_MEDIUM_DP = 250;
    final Context mContext;
    private final AppWidgetPeer mWidgetPeer;
    private final int mWidgetId;
    private AppWidgetData mWidgetData;
    ForegroundColorSpan mSpanTextDesc;
    int mSizeMode;

    public BaseRemoteViewsFactory(Context aContext, AppWidgetPeer aWidgetPeer,
                                  AppWidgetData aWidgetData) {
        mContext = aContext;
        mWidgetId = aWidgetData.getWidgetId();
        mWidgetPeer = aWidgetPeer;
        mWidgetData = aWidgetData;
    }

    /**
     * Maps a width in dp to a mode: 400 and -1 give SIZE_LARGE, 300 gives SIZE_MEDIUM and 200
     * gives SIZE_SMALL. Unknown widths therefore count as large.
     */
    public static int getSizeMode(int aWidth) {
        if (aWidth < 0 || aWidth >= WIDTH_LARGE_DP) {
            return SIZE_LARGE;
        }
        if (aWidth >= WIDTH_MEDIUM_DP) {
            return SIZE_MEDIUM;
        }
        return SIZE_SMALL;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {

        // Re-reads the stored row because the provider writes new widths in
        // onAppWidgetOptionsChanged after this factory was created.
        mWidgetData = mWidgetPeer.queryById(mWidgetId);

        final int tColor = EosViewUtils.getThemeColor(mContext,
                R.attr.eos_ms_tickeos_text_color_description);
        mSpanTextDesc = new ForegroundColorSpan(tColor);
        mSizeMode = BaseRemoteViewsFactory.getSizeMode(mWidgetData.getWidth());
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int aPosition) {
        // The position doubles as the id; since hasStableIds returns false, the host does not rely
        // on it across data changes.
        return aPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * @return null
     */
    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        int tLayoutId = R.layout.eos_ms_tickeos_row_widget;
        // Both checks run in order, so SIZE_SMALL ends on the small layout and SIZE_LARGE keeps
        // the default row.
        if (mSizeMode <= SIZE_MEDIUM) {
            tLayoutId = R.layout.eos_ms_tickeos_row_widget_medium;
        }
        if (mSizeMode <= SIZE_SMALL) {
            tLayoutId = R.layout.eos_ms_tickeos_row_widget_small;
        }
        final RemoteViews tViews = new RemoteViews(mContext.getPackageName(), tLayoutId);
        final int tBackgroundId = EosViewUtils
                .getThemeResourceId(mContext, R.attr.eos_ms_tickeos_widget_button_background);
        // Zero means the theme attribute did not resolve, and the layout's own button background
        // stays.
        if (tBackgroundId != 0) {
            tViews.setInt(R.id.btn_buy, "setBackgroundResource", tBackgroundId);
        }
        return tViews;
    }
}
