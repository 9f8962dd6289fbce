/*
 * Product widget. It schedules ProductsWidgetUpdateWorker to refresh data, sets the product empty
 * text and reload intent, and turns row clicks into an app intent. Reload taps arrive as
 * ACTION_UPDATE_WIDGET and, through BaseAppWidgetProvider.onReceive, end in updateProducts. Row
 * clicks arrive with the extras set by ProductsRemoteViewsFactory and end in onItemClick.
 */
package de.rendavia.mticket.services.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.rendavia.mticket.TickeosIntentBuilder;
import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.widget.AppWidgetData;
import de.rendavia.mticket.model.widget.AppWidgetItem;
import de.tickeos.mobile.android.R;

public class ProductsAppWidgetProvider extends BaseAppWidgetProvider {

    private static final String TAG = "ProductsAppWidgetProvider";

    /**
     * Action and extra keys are prefixed with this class's full name, so they are distinct from
     * keys of any other class.
     */
    public static final String ACTION_UPDATE_WIDGET
            = ProductsAppWidgetProvider.class.getName().concat(".UPDATE_WIDGET");
    public static final String EXTRA_ITEM_TYPE
            = ProductsAppWidgetProvider.class.getName().concat(".ITEM_TYPE");
    public static final String EXTRA_OBJECT_IDENTIFIER
            = ProductsAppWidgetProvider.class.getName().concat(".OBJECT_IDENTIFIER");
    public static final String EXTRA_OBJECT_ID
            = ProductsAppWidgetProvider.class.getName().concat(".OBJECT_ID");
    public static final String EXTRA_DATA = ProductsAppWidgetProvider.class.getName()
            .concat(".DATA");

    public static void refreshProductsList(Context aContext) {
        refreshList(aContext, ProductsAppWidgetProvider.class);
    }

    /**
     * Updates product widgets
     *
     * @param aContext the context
     * @return true if it updates, false otherwise
     */
    public static boolean updateProducts(Context aContext) {
        // Returns false without scheduling when no product widget is placed or the active backend
        // lacks the product widget feature; otherwise the worker performs the update in the
        // background.
        final int[] tIds = BaseAppWidgetProvider
                .getWidgetIds(aContext, ProductsAppWidgetProvider.class);
        if (tIds.length <= 0) {
            return false;
        }
        if (!BackendManager.getActiveBackend().hasFeatureProductsAppWidget()) {
            return false;
        }
        ProductsWidgetUpdateWorker.Companion.scheduleWork(aContext);
        return true;
    }

    @Override
    public PendingIntent createPendingIntentForBroadcast(Context context) {
        final Intent tUpdateIntent = new Intent(context, ProductsAppWidgetProvider.class);
        tUpdateIntent.putExtra(ProductsWidgetUpdateWorker.getEXTRA_WIDGET_TYPE(), BaseAppWidgetProvider.TYPE_PRODUCTS);
        tUpdateIntent.setAction(ACTION_UPDATE_WIDGET);

        // The request code PI_BTN_RELOAD | TYPE_PRODUCTS = 0xE0520002 keeps this intent apart from
        // the list template. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with
        // the same code.
        return PendingIntent.getBroadcast(context,
                PI_BTN_RELOAD | TYPE_PRODUCTS,
                tUpdateIntent,
                PendingIntent.FLAG_IMMUTABLE |
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int getType() {
        return TYPE_PRODUCTS;
    }

    @Override
    public RemoteViews onCreateViews(Context aContext, AppWidgetData aData) {
        final RemoteViews tViews = super.onCreateViews(aContext, aData);
        tViews.setTextViewText(
                R.id.tickeos_tv_empty,
                aContext.getText(R.string.eos_ms_tickeos_widget_empty_products));
        return tViews;
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first product widget is placed: existing rows are re-requested at once,
        // then a data update is scheduled.
        super.onEnabled(context);

        refreshProductsList(context);
        updateProducts(context);
    }

    @Override
    public void onItemClick(Context aContext, Intent aIntent) {
        // Every extra falls back to -1 or null, and the type decides which extras are used.
        // Products use the JSON identifier, while favorites and personal top sellers use the
        // numeric id and the data string.
        final int tType = aIntent.getIntExtra(ProductsAppWidgetProvider.EXTRA_ITEM_TYPE, -1);
        String tSerialIdentifier = aIntent.getStringExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_IDENTIFIER);
        ProductIdentifier tIdentifier = GsonUtils.getGson().fromJson(tSerialIdentifier, ProductIdentifier.class);
        long tId = aIntent.getLongExtra(ProductsAppWidgetProvider.EXTRA_OBJECT_ID, -1);
        String tData = aIntent.getStringExtra(ProductsAppWidgetProvider.EXTRA_DATA);
        TickeosIntentBuilder tIntentBuilder = new TickeosIntentBuilder();
        if (tType == AppWidgetItem.TYPE_PRODUCT) {
            tIntentBuilder.privShowProduct(tIdentifier, null, "widget");
        } else if (tType == AppWidgetItem.TYPE_FAVORITE) {
            tIntentBuilder.privShowWidgetFavorite(tId, tData);
        } else if (tType == AppWidgetItem.TYPE_PERSONAL_TOPSELLER) {
            // The long id extra is narrowed to int for personal top sellers.
            tIntentBuilder.privShowWidgetPersonalTopSeller((int) tId, tData);
        } else {
            // no other list entries clickable
            return;
        }

        final Intent tIntentApp = tIntentBuilder.create(aContext);
        // A receiver context has no activity task, so NEW_TASK is needed to start the activity.
        // CLEAR_TOP removes any activities above an existing instance of the target.
        tIntentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        aContext.startActivity(tIntentApp);
    }
}
