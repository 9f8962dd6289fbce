/*
 * Shared base for the ticket and product home-screen widgets: it builds each widget's RemoteViews,
 * keeps each widget's last known size and type through AppWidgetPeer, and routes broadcasts.
 * onUpdate and size changes go through createViews, which returns an empty layout when the active
 * backend offers neither widget feature. Otherwise the list is wired to AppWidgetListService, and
 * a click template and a reload intent are attached. Row clicks come back as
 * ACTION_LIST_ITEM_CLICK broadcasts to the concrete subclass and end in onItemClick.
 * WidgetEventListener, registered by init, turns library login, purchase, download and backend
 * events into widget refreshes.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.TickeosLibraryProductSyncEventListener;
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener;
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener;
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.ServiceUtils;
import de.rendavia.mticket.helper.BackendChangeEventListener;
import de.rendavia.mticket.helper.BackendChangeHelper;
import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;
import de.tickeos.mobile.android.R;

import java.util.List;

public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "BaseAppWidgetProvider";

    public static final int TYPE_TICKETS = 1;

    public static final int TYPE_PRODUCTS = 2;

    /**
     * Base for pending-intent request codes. The PI_* values OR an offset into it, and callers OR
     * the widget type into the low bits. For example, PI_LIST | TYPE_PRODUCTS = 0xE0530002, so
     * each purpose and widget kind gets its own PendingIntent rather than sharing one.
     */
    public static final int PI_BASE = 0xE0500000;

    public static final int PI_UPDATE = PI_BASE | 0x10000;

    public static final int PI_BTN_RELOAD = PI_BASE | 0x20000;

    public static final int PI_LIST = PI_BASE | 0x30000;

    /**
     * Width threshold in dp between compact and wide layouts. Below it the reload label is
     * blanked, and crossing it in either direction rebuilds the whole view tree.
     */
    public static final int WIDTH_MEDIUM_DP = 250;

    public static final String ACTION_LIST_ITEM_CLICK = "ACTION_WIDGET_LIST_ITEM_CLICK";
    private AppWidgetPeer mAppWidgetPeer;

    /**
     * Returns the ids of all placed widgets backed by the given provider class. An empty array
     * means none are placed, and callers use that as an "any widgets?" test.
     */
    public static int[] getWidgetIds(Context aContext,
                                     Class<? extends BaseAppWidgetProvider> aClass) {

        AppWidgetManager mgr = AppWidgetManager.getInstance(aContext);
        return mgr.getAppWidgetIds(new ComponentName(aContext, aClass));
    }

    /**
     * Refreshes the item lists of all widgets of the given provider class immediately.
     *
     * @see AppWidgetManager#notifyAppWidgetViewDataChanged(int, int)
     */
    public static void refreshList(Context aContext,
                                   Class<? extends BaseAppWidgetProvider> aClass) {

        final AppWidgetManager aMgr = AppWidgetManager.getInstance(aContext);

        final int[] tIds = aMgr.getAppWidgetIds(new ComponentName(aContext, aClass));

        refreshList(aMgr, tIds);
    }

    /**
     * Builds the pending intent fired by the reload button; each subclass picks the action and
     * request code that its onReceive path handles.
     */
    public abstract PendingIntent createPendingIntentForBroadcast(Context context);

    /**
     * Lazily creates the peer once per provider instance, so the cache only spans that instance.
     */
    private AppWidgetPeer getAppWidgetPeer(Context aContext) {
        return (mAppWidgetPeer != null) ? mAppWidgetPeer
                : (mAppWidgetPeer = new AppWidgetPeer(aContext));
    }

    /**
     * Registers one WidgetEventListener for login, product sync, purchase, ticket sync, ticket
     * download and backend change events. Each call registers a further listener, and each
     * listener triggers its own refreshes.
     */
    public static void init(Context aContext) {
        final WidgetEventListener tListener = new WidgetEventListener(aContext);
        TickeosLibraryInternal.addLoginEventListener(tListener);
        TickeosLibraryInternal.addProductSyncEventListener(tListener);
        TickeosLibraryInternal.addPurchaseEventListener(tListener);
        TickeosLibraryInternal.addTicketSyncEventListener(tListener);
        TickeosLibraryInternal.addTicketDownloadEventListener(tListener);
        BackendChangeHelper.addBackendChangeEventListener(tListener);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context aContext,
                                          AppWidgetManager aMgr,
                                          int aAppWidgetId,
                                          Bundle aNewOptions) {

        /*
         * w = width. h = height. size changes from m: (w < 250) to l: (w >= 250)
         */
        final int tMaxWidth = aNewOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, -1);
        final int tMaxHeight = aNewOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, -1);
        // The options bundle may lack the size keys; -1 marks them as missing, and nothing is
        // stored or redrawn in that case.
        if (tMaxWidth == -1 || tMaxHeight == -1) {
            return;
        }
        final AppWidgetPeer tPeer = getAppWidgetPeer(aContext);
        final AppWidgetData tData = tPeer.queryById(aAppWidgetId);

        // The old size stays -1 when no row exists. Because of the short-circuit, tOldH is only
        // read when the width matched, so a width change leaves tOldH at -1. The refresh check
        // below looks only at widths.
        int tOldH = -1;
        int tOldW = -1;
        if (tData != null
            && (tOldW = tData.getWidth()) == tMaxWidth
            && (tOldH = tData.getHeight()) == tMaxHeight) {

            // size unchanged
            return;
        }
        // The new size is persisted before views are built, since onCreateViews and the list
        // factory both read the stored width.
        AppWidgetData tNewData;
        if (tData == null) {
            tNewData = new AppWidgetData(aAppWidgetId, tMaxWidth, tMaxHeight, getType());
        } else {
            tData.setWidth(tMaxWidth);
            tData.setHeight(tMaxHeight);
            tNewData = tData;
        }
        tPeer.insert(tNewData);
        /*
         * unknown old width, or size changes from m: (w < 250) to l: (w >= 250) or vice versa
         */
        if (tOldW < 0 || (tOldW < WIDTH_MEDIUM_DP) != (tMaxWidth < WIDTH_MEDIUM_DP)) {
            final RemoteViews tViews = createViews(aContext, tNewData);
            aMgr.updateAppWidget(aAppWidgetId, tViews);
        }
        // Separately re-requests the list rows when the row size mode changes. Going from 300 to
        // 360 dp moves from medium to large mode and refreshes the rows even though no rebuild
        // happened above.
        if (isSizeChangeRefreshNeeded(tMaxWidth, tMaxHeight, tOldW, tOldH)) {
            aMgr.notifyAppWidgetViewDataChanged(aAppWidgetId, R.id.tickeos_listview);
        }
    }

    /**
     * Creates the views
     *
     * @param context the parent context
     * @param data    the widget's data
     * @return the views of the widget, or an empty layout if the backend supports no app widgets
     */
    public final RemoteViews createViews(Context context, AppWidgetData data) {
        // Checked against the backend that is active at call time, so a backend switch needs a new
        // update call to swap layouts; WidgetEventListener.checkBackend makes that call.
        final boolean fSupported = BackendManager.getActiveBackend().hasFeatureProductsAppWidget()
                || BackendManager.getActiveBackend().hasFeatureTicketsAppWidget();

        if (!fSupported) {
            return new RemoteViews(context.getPackageName(),
                    R.layout.eos_ms_tickeos_widget_empty);
        }

        return onCreateViews(context, data);
    }

    /**
     * Skips the call for an empty id array, so nothing is sent when no widgets are placed.
     */
    public static void refreshList(AppWidgetManager aMgr, int[] aIds) {

        if (aIds.length > 0) {
            aMgr.notifyAppWidgetViewDataChanged(aIds, R.id.tickeos_listview);
        }
    }

    /**
     * tells if a size change of the widget inside its layout requires a refresh of the item list or not
     *
     * @param aNewW  new width of the widget
     * @param aNewH  new height of the widget
     * @param aOldW  old width of the widget
     * @param aOldH  old height of the widget
     * @return true if the size mode of the widget changed
     */
    public boolean isSizeChangeRefreshNeeded(int aNewW, int aNewH, int aOldW, int aOldH) {
        // Heights are ignored. Only a move into a different small, medium or large band of
        // BaseRemoteViewsFactory.getSizeMode counts, and an unknown width of -1 counts as large.
        return BaseRemoteViewsFactory.getSizeMode(aNewW) != BaseRemoteViewsFactory.getSizeMode(aOldW);
    }

    /**
     * @return {@link #TYPE_TICKETS} || {@link #TYPE_PRODUCTS}
     */
    public abstract int getType();

    /**
     * Builds the standard widget layout: the list bound to AppWidgetListService with the widget id
     * as an extra, an empty-state view, a click template and the reload button. Subclasses call
     * this and then adjust texts.
     */
    public RemoteViews onCreateViews(Context aContext, AppWidgetData aData) {
        final int tWidgetId = aData.getWidgetId();
        final RemoteViews tViews = new RemoteViews(aContext.getPackageName(),
                R.layout.eos_ms_tickeos_widget);
        final Intent tIntent = new Intent();
        tIntent.setClassName(aContext, AppWidgetListService.class.getName());
        tIntent.putExtra(AppWidgetListService.EXTRA_WIDGET_ID, tWidgetId);
        // A per-widget data URI makes the service intents of different widgets unequal under
        // Intent.filterEquals, which ignores extras. Without it, one list adapter could be reused
        // for several widgets.
        tIntent.setData(Uri.parse("content://app.example/widget/" + tWidgetId));

        tViews.setRemoteAdapter(R.id.tickeos_listview, tIntent);
        final int tViewEmptyId = R.id.tickeos_tv_empty;
        tViews.setEmptyView(R.id.tickeos_listview, tViewEmptyId);

        final Intent tBroadcastClickIntent = new Intent(aContext, this.getClass());
        tBroadcastClickIntent.setAction(ACTION_LIST_ITEM_CLICK);
        // The template must be mutable so that each row's fill-in intent can add its extras. The
        // broadcast targets the concrete subclass, whose onReceive routes ACTION_LIST_ITEM_CLICK
        // to onItemClick.
        final PendingIntent tListPi =
                PendingIntent.getBroadcast(aContext, PI_LIST | getType(), tBroadcastClickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT |
                                PendingIntent.FLAG_MUTABLE |
                                Intent.FILL_IN_DATA);

        tViews.setPendingIntentTemplate(R.id.tickeos_listview, tListPi);

        final int tW = aData.getWidth();
        // Known widths under 250 dp blank the reload label, while an unknown width of -1 keeps it.
        if (tW >= 0 && tW < WIDTH_MEDIUM_DP) {
            tViews.setTextViewText(R.id.tickeos_tv_reload, "");
        } else {
            tViews.setTextViewText(R.id.tickeos_tv_reload,
                    aContext.getText(R.string.eos_ms_tickeos_widget_reload));
        }
        final PendingIntent tReloadPi = createPendingIntentForBroadcast(aContext);
        tViews.setOnClickPendingIntent(R.id.tickeos_reload, tReloadPi);
        return tViews;
    }

    @Override
    public void onDeleted(Context aContext, int[] aIds) {
        super.onDeleted(aContext, aIds);
        final AppWidgetPeer tPeer = getAppWidgetPeer(aContext);

        // Removes the stored size rows of deleted widgets.
        tPeer.deleteByIds(aIds, false);
    }

    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        // Initialises the library for every broadcast, before any branch below calls into it.
        TickeosLibraryInternal.init(aContext);

        final String tAction = aIntent.getAction();

        if (Intent.ACTION_BOOT_COMPLETED.equals(tAction)) {

            // Uptime restarts from zero after a reboot, so the stored update uptime is cleared
            // before both widget kinds are refreshed.
            SharedPrefs.removeValue(aContext, MobileShopPrefKey.WIDGET_UPDATE_UPTIME);
            ProductsAppWidgetProvider.updateProducts(aContext);
            TicketsAppWidgetProvider.updateTickets(aContext);
        } else if (Intent.ACTION_LOCALE_CHANGED.equals(tAction)) {

            // A locale change discards cached tickets and products and syncs them again, but only
            // for widget kinds that are actually placed.
            final int[] tIds = BaseAppWidgetProvider
                    .getWidgetIds(aContext, TicketsAppWidgetProvider.class);
            if (tIds.length > 0) {
                ServiceUtils.clearTickets(aContext);
                TickeosLibraryInternal.syncTickets(aContext, true, true, false);
            }
            final int[] tProductWidgetIds = BaseAppWidgetProvider
                    .getWidgetIds(aContext, ProductsAppWidgetProvider.class);
            if (tProductWidgetIds.length > 0) {
                ServiceUtils.clearProducts(aContext);
                TickeosLibraryInternal.syncManifest(aContext, true, false);
            }
        } else if (ProductsAppWidgetProvider.ACTION_UPDATE_WIDGET.equals(tAction)) {

            ProductsAppWidgetProvider.updateProducts(aContext);
        } else if (TicketsAppWidgetProvider.ACTION_RELOAD_TICKETS.equals(aIntent.getAction())) {

            TicketsAppWidgetProvider.updateTickets(aContext);
        } else if (ACTION_LIST_ITEM_CLICK.equals(tAction)) {

            onItemClick(aContext, aIntent);
        }
        // Always passed on, so the standard widget broadcasts reach onUpdate, onDeleted,
        // onEnabled, onRestored and onAppWidgetOptionsChanged. The custom actions handled above
        // are not among them, so the base class does not act on them.
        super.onReceive(aContext, aIntent);
    }

    /**
     * The intent carries the extras merged in from the clicked row's fill-in intent.
     */
    public abstract void onItemClick(Context context, Intent intent);

    @Override
    public void onRestored(Context aContext, int[] aOldIds, int[] aNewIds) {

        // After a restore, the stored rows for the new ids are dropped, so the next update
        // recreates them with an unknown size.
        getAppWidgetPeer(aContext).deleteByIds(aNewIds, true);
    }

    @Override
    public void onUpdate(Context aContext, AppWidgetManager aMgr, int[] aWidgetIds) {

        update(aContext, aMgr, aWidgetIds);
    }

    /**
     * Also called directly by WidgetEventListener on a fresh provider instance. A widget without a
     * stored row gets one sized -1 x -1, which renders as large and shows the reload label until
     * the host reports real options.
     */
    public void update(Context aContext, AppWidgetManager aMgr, int[] aWidgetIds) {
        final AppWidgetPeer tPeer = getAppWidgetPeer(aContext);

        for (int tWidgetId : aWidgetIds) {

            AppWidgetData tData = tPeer.queryById(tWidgetId);
            if (tData == null) {
                tData = new AppWidgetData(tWidgetId, -1, -1, getType());
                tPeer.insert(tData);
            }
            final RemoteViews tViews = createViews(aContext, tData);
            aMgr.updateAppWidget(tData.getWidgetId(), tViews);
        }
    }

    /**
     * Bridges library and backend events to widget refreshes. One instance holds the context given
     * to init and the last backend key it saw.
     */
    public static final class WidgetEventListener implements
            TickeosLibraryLoginEventListener,
            TickeosLibraryProductSyncEventListener,
            TickeosLibraryPurchaseEventListener,
            TickeosLibraryTicketSyncEventListener2,
            TickeosLibraryTicketDownloadEventListener,
            BackendChangeEventListener {

        private Context mContext;
        /**
         * Null until the first checkBackend call, which only records the key.
         */
        private String mLastBackendKey = null;

        public WidgetEventListener(Context aContext) {
            mContext = aContext;
        }

        /**
         * Check if current Backend is same as the one before the last call of {@link #checkBackend()} and update the
         * widget if it changed
         */
        private void checkBackend() {
            final String tCurrentBackend = BackendManager.getActiveBackend().getKey();

            // Example: key A was recorded and an event arrives while B is active. Both widget
            // kinds are then rebuilt through update, and createViews picks the empty or full
            // layout for B. The current key is stored in either case.
            if (mLastBackendKey != null && !mLastBackendKey.equals(tCurrentBackend)) {
                final AppWidgetManager aMgr = AppWidgetManager.getInstance(mContext);
                final int[] tIdsProduct = getWidgetIds(mContext, ProductsAppWidgetProvider.class);
                if (tIdsProduct != null) {
                    new ProductsAppWidgetProvider().update(mContext, aMgr, tIdsProduct);
                }
                final int[] tIdsTicket = getWidgetIds(mContext, TicketsAppWidgetProvider.class);
                if (tIdsTicket != null) {
                    new TicketsAppWidgetProvider().update(mContext, aMgr, tIdsTicket);
                }
            }
            mLastBackendKey = tCurrentBackend;
        }

        @Override
        public void onProductSyncFailed(int aErrorCode) {
            checkBackend();
        }

        @Override
        public void onProductSyncFinished() {
        }

        @Override
        public void onPurchaseInterrupted() {
            checkBackend();
        }

        @Override
        public void onUserLoggedIn() {
            // Tickets are reloaded on login and logout, and the backend check runs afterwards.
            TicketsAppWidgetProvider.updateTickets(mContext);
            checkBackend();
        }

        @Override
        public void onUserLoggedOut() {
            TicketsAppWidgetProvider.updateTickets(mContext);
            checkBackend();
        }

        @Override
        public void onAllTicketDownloadsFinished() {

        }

        @Override
        public void onTicketDownloadFailed(String aErrorMessage, int aErrorCode) {
            // ignore
        }

        @Override
        public void onTicketDownloadFinished(String aUuid) {
            // Every finished ticket download and every finished meta download triggers a ticket
            // widget update.
            TicketsAppWidgetProvider.updateTickets(mContext);
        }

        @Override
        public void onTicketDownloadStarted(String aUuid) {
            // ignore
        }

        @Override
        public void onTicketMetaDownloadFinished(List<String> aTicketTypes) {
            TicketsAppWidgetProvider.updateTickets(mContext);
        }

        @Override
        public void onTicketMetaDownloadStarted(int aTotalTicketCount) {
            // ignore
        }

        @Override
        public void onTicketMetaDownloadStopped() {
            // ignore
        }

        @Override
        public void onTicketSyncFailed(HttpResponseStatus aStatus) {
            // ignore
        }

        @Override
        public void onTicketSyncFinished(boolean aHasFailures) {
            // ignore
        }

        @Override
        public void onTicketMetaDownloadFailed(HttpResponseStatus aResponse,
                                               List<String> aTicketTypes) {
            // ignore
        }

        @Override
        public void onPurchaseFinished(boolean aSuccess, boolean aPurchaseFromWidget) {
            // Only a successful purchase refreshes the ticket widgets.
            if (aSuccess) {
                TicketsAppWidgetProvider.updateTickets(mContext);
            }
        }

        @Override
        public void onBackendChanged(String aOldBackend, String aNewBackend) {
            // A backend switch reloads products; ticket widgets are rebuilt by checkBackend on the
            // next event that calls it.
            ProductsAppWidgetProvider.updateProducts(mContext);
        }

        @Override
        public void onBackendChangeError(Throwable aError) {
            // ignore
        }
    }
}
