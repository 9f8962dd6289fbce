/*
 * Hands Android's widget host a list factory for a given widget id. onGetViewFactory looks up the
 * stored widget row, creating it from the widget's provider class on first use. choseFactory then
 * picks the tickets or products factory by the widget's type. The peer built in onCreate is shared
 * with every factory.
 */
package de.rendavia.mticket.services.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViewsService;

import de.rendavia.mticket.internal.TickeosLibraryInternal;
import de.rendavia.mticket.model.widget.AppWidgetData;

public class AppWidgetListService extends RemoteViewsService {

    private static final String TAG = "AppWidgetListService";
    public static final String EXTRA_WIDGET_ID = AppWidgetListService.class.getName() + ".WIDGET_ID";

    private AppWidgetPeer mWidgetPeer;

    public AppWidgetListService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The library init runs before the peer is built and before any factory request can
        // arrive.
        TickeosLibraryInternal.init(this);
        mWidgetPeer = new AppWidgetPeer(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing extra yields id 0, which is then looked up like any other id.
        final int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, 0);

        int type;
        AppWidgetData widgetData = mWidgetPeer.queryById(widgetId);
        if (widgetData == null) {
            // widget not stored yet: derive its type from the provider and store it
            final ComponentName provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId).provider;
            if (provider == null) {
                throw new IllegalArgumentException("onGetViewFactory: missing provider: id=" + widgetId);
            }
            type = getTypeFromProvider(widgetId, provider);
            // Storing the new row means later calls for this id take the else branch and skip the
            // provider lookup.
            widgetData = new AppWidgetData(widgetId, -1, -1, type);
            mWidgetPeer.insert(widgetData);
        } else {
            type = widgetData.getType();
        }
        return choseFactory(widgetId, widgetData, type);
    }

    private RemoteViewsFactory choseFactory(final int widgetId, final AppWidgetData widgetData, final int type) {
        // Types match getTypeFromProvider. Any other stored type throws.
        switch (type) {
            case BaseAppWidgetProvider.TYPE_TICKETS:
                // Factories get the application context, which outlives this service, plus the
                // shared peer and the widget row.
                return new TicketsRemoteViewsFactory(this.getApplicationContext(), mWidgetPeer, widgetData);
            case BaseAppWidgetProvider.TYPE_PRODUCTS:
                return new ProductsRemoteViewsFactory(this.getApplicationContext(), mWidgetPeer, widgetData);
            default:
                throw new IllegalArgumentException("onGetViewFactory: invalid widget type: id=" + widgetId + " type=" + type);
        }
    }

    private int getTypeFromProvider(int id, ComponentName provider) {
        // Compares fully qualified class names, so a provider of class ProductsAppWidgetProvider
        // maps to TYPE_PRODUCTS; any other provider class throws.
        if (ProductsAppWidgetProvider.class.getName().equals(provider.getClassName())) {
            return BaseAppWidgetProvider.TYPE_PRODUCTS;
        } else if (TicketsAppWidgetProvider.class.getName().equals(provider.getClassName())) {
            return BaseAppWidgetProvider.TYPE_TICKETS;
        } else {
            throw new IllegalArgumentException("onGetViewFactory: unknown provider: id=" + id + " provider=" + provider);
        }
    }
}
