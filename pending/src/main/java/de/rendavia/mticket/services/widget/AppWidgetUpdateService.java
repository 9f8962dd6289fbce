/*
 * Refreshes the item list of a product home-screen widget from a started Android service. A start
 * with widget type 2 builds up to ten items, taking favorites first when a session is logged in
 * and then products of the selected category, and prices each one. Each start creates a
 * ProductsUpdate whose work runs on one HandlerThread. It stores the whole list first, then builds
 * each item's cart data, requests its price and saves it, posting MSG_REFRESH to MainHandler,
 * which redraws the widget and broadcasts ACTION_STATE_CHANGE. MSG_FINISH releases the run's start
 * id, lets the service stop when none remain and schedules or removes later updates, while a newer
 * start cancels the current run through its CancelToken.
 */
package de.rendavia.mticket.services.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.core.Cancellable;
import app.mobile.core.util.PrefStore;
import app.mobile.core.util.UrlBuilder;
import app.mobile.core.util.JsonUtils;
import app.mobile.core.request.ShopRequests.PriceRequest;
import app.mobile.core.request.geo.NearestStationRequest;
import app.mobile.core.fields.FieldHandler;
import app.mobile.core.fields.FieldTypes.FieldEntry;
import app.mobile.core.fields.BlockManager;
import app.mobile.core.fields.ProductFieldView;
import app.mobile.core.db.ItemPeer;
import app.mobile.core.db.peer.FavoritePeer;
import app.mobile.core.db.peer.ProductPeer;
import app.mobile.core.model.cart.CartBuilder;
import app.mobile.core.model.cart.CartProduct;
import app.mobile.core.model.cart.CartRequest;
import app.mobile.core.model.cart.CartResponse;
import app.mobile.core.model.widget.WidgetItem;
import app.mobile.core.model.ProductInfo;
import app.mobile.core.model.ProductInfo.Station;
import app.mobile.core.model.product.Favorite;
import app.mobile.core.model.product.Product;
import app.mobile.core.storage.DatabaseProvider;
import app.mobile.core.session.AppSession;
import app.mobile.core.init.ComponentInitializer;
import app.mobile.net.http.Network;
import app.mobile.net.http.NetworkResponse;

import de.rendavia.android.libesp.MobileShopPrefKey;
import de.rendavia.gson.JsonElement;
import de.rendavia.gson.JsonObject;
import de.rendavia.gson.JsonParser;
import de.tickeos.mobile.android.R;

import lib.text.builder.support.LogMessageBuilder;
import lib.common.base.util.helper.Utils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class AppWidgetUpdateService extends Service {
    public static final String ACTION_UPDATE_WIDGET = LogMessageBuilder.build(AppWidgetUpdateService.class,
            new StringBuilder(), ".UPDATE_WIDGET");
    /**
     * Broadcast through LocalBroadcastManager by updateList after each refresh, so in-app screens
     * can follow the widget's progress.
     */
    public static final String ACTION_STATE_CHANGE = LogMessageBuilder.build(AppWidgetUpdateService.class,
            new StringBuilder(), ".STATE_CHANGE");

    /**
     * Read in onStartCommand, where -1 is the default when the extra is absent; only the value 2
     * starts work.
     */
    public static final String EXTRA_WIDGET_TYPE = LogMessageBuilder.build(AppWidgetUpdateService.class,
            new StringBuilder(), ".WIDGET_TYPE");

    public static final String TAG = AppWidgetUpdateService.class.getSimpleName();
    /**
     * Set true in onCreate and false in onDestroy; init reads it to decide whether loading marks
     * left in the database can belong to a live run.
     */
    public static boolean sRunning = false;

    /**
     * MSG_FINISH carries the start id in arg1 and, in arg2, 1 when the run ended with items and 0
     * when it had none.
     */
    public static final int MSG_REFRESH = 1;
    public static final int MSG_FINISH = 2;

    /**
     * Upper bound on widget items, counted across favorites and products together.
     */
    public static final int MAX_ITEMS = 10;

    /**
     * postLocationTimeout waits 3 s for the first location timeout and 10 s for the second. Each
     * wait is cut to what is left of the 30 s budget since mStartTime, but never below 500 ms: at
     * 25 s elapsed the second wait is min(10000, max(500, 5000)) = 5000 ms, and at 31 s it is 500
     * ms.
     */
    public static final long LOCATION_FIRST_TIMEOUT_MS = 3 * 1000;
    public static final long LOCATION_SECOND_TIMEOUT_MS = 10 * 1000;
    public static final long LOCATION_MIN_TIMEOUT_MS = 500;
    public static final long LOCATION_TOTAL_TIMEOUT_MS = 30 * 1000;

    /**
     * Created once by startProductsUpdate and reused by later runs; onDestroy quits the looper and
     * drops the worker handler.
     */
    public HandlerThread mThread;
    public Looper mHandlerLooper;

    /**
     * MainHandler is built with the no-argument Handler constructor, so it binds to the looper of
     * the thread that calls startProductsUpdate, which is the main thread for onStartCommand.
     */
    public Handler mMainHandler;
    public Handler mWorkerHandler;

    /**
     * Each start id is added in onStartCommand and removed in finishRequest. mLastStartId is
     * passed to stopSelfResult, so a start that arrived later than the last recorded id keeps the
     * service alive.
     */
    public int mLastStartId = -1;
    public final SparseBooleanArray mRunningIds = new SparseBooleanArray();

    /**
     * Created lazily on the first update and kept for the life of the service.
     */
    public AppWidgetItemPeer mItemPeer;
    public FavoritePeer mFavoritePeer;
    public ProductPeer mProductPeer;

    /**
     * The run in flight. It is set after execute posts the run, cleared by MSG_FINISH or
     * onDestroy, and cancelled when a new start arrives.
     */
    public ProductsUpdate mCurrentRefresh;

    /**
     * Runs stopLeakedProgress only when no service instance is running, because a live run may
     * still own the loading marks.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static void init(Context context) {
        if (!sRunning) {
            stopLeakedProgress(context);
        }
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, AppWidgetUpdateService.class);
        context.stopService(intent);
    }

    /**
     * Repairs stored widget items that a run left half done. The loading bit (value 2) is cleared
     * only on items without a saved location, and a null price becomes the empty string. Only the
     * items that changed are written back, followed by one widget refresh.
     */
    public static void stopLeakedProgress(Context context) {
        ItemPeer itemPeer = new AppWidgetItemPeer(context);

        boolean changed = false;
        List<WidgetItem> items = itemPeer.queryAll(null, true, null);
        List<WidgetItem> updatedItems = new ArrayList<>();

        for (WidgetItem item : items) {
            // Reset for each item so that only items modified in this pass are collected.
            changed = false;

            /* State bit 2 marks an item that is still loading */
            if ((item.mState & 2) != 0 && item.mLocation == null) {
                // Example: an item with mState 3 and no location becomes 1.
                item.mState &= ~2;
                changed = true;
            }

            if (item.mPrice == null) {
                item.mPrice = "";
                changed = true;
            }

            if (changed) {
                updatedItems.add(item);
            }
        }

        // Skips the database write and the widget redraw when no item needed a repair.
        if (!updatedItems.isEmpty()) {
            itemPeer.insertAll(updatedItems);

            // Refresh widget
            ProductsAppWidgetProvider.refreshProductsList(context);
        }
    }

    /**
     * The token goes with the message so the main thread drops refreshes from a run that was
     * cancelled in the meantime.
     */
    private void postRefresh(Cancellable cancel) {
        mMainHandler.obtainMessage(MSG_REFRESH, cancel).sendToTarget();
    }

    private void postFinish(Cancellable cancel, int startId, int hasItems) {
        mMainHandler.obtainMessage(MSG_FINISH, startId, hasItems, cancel).sendToTarget();
    }

    /**
     * A running refresh is cancelled first. Its cancel() removes its start runnable if it has not
     * begun, releases its start id and interrupts the worker. The new run is posted to the same
     * worker looper, so it starts only after the old runnable returns. On the first call, peers,
     * the worker thread and the main handler are created instead.
     */
    private void startProductsUpdate(int startId) {
        if (mCurrentRefresh != null) {
            /* Cancel ongoing refresh */
            mCurrentRefresh.cancel();
        } else {
            if (mItemPeer == null) {
                mItemPeer = new AppWidgetItemPeer(this);
            }

            if (mFavoritePeer == null) {
                mFavoritePeer = new FavoritePeer(this, DatabaseProvider.getDatabase(this));
            }

            if (mProductPeer == null) {
                mProductPeer = new ProductPeer(this, DatabaseProvider.getDatabase(this));
            }

            // mWorkerHandler doubles as the flag for whether the worker thread and main handler
            // exist.
            if (mWorkerHandler == null) {
                mThread = new HandlerThread("WidgetUpdater");
                mThread.start();

                mHandlerLooper = mThread.getLooper();
                mWorkerHandler = new Handler(mHandlerLooper);
                mMainHandler = new MainHandler(this);
            }
        }

        // execute only posts to the worker, so assigning mCurrentRefresh afterwards on the main
        // thread cannot race with MSG_FINISH.
        ProductsUpdate refresh = new ProductsUpdate(startId);
        refresh.execute();
        mCurrentRefresh = refresh;
    }

    /**
     * stopSelfResult stops the service only if mLastStartId is still the most recent start id, so
     * a start arriving concurrently is not lost.
     */
    private void finishRequest(int startId) {
        mRunningIds.delete(startId);

        /* No more requests left, stop the service */
        if (mRunningIds.size() <= 0) {
            stopSelfResult(mLastStartId);
        }
    }

    /**
     * Called on the main thread from MSG_REFRESH. It redraws the widget list from the stored items
     * and then notifies in-app listeners.
     */
    private void updateList() {
        ProductsAppWidgetProvider.refreshProductsList(this);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.sendBroadcast(new Intent(ACTION_STATE_CHANGE));
    }

    /**
     * Builds the ongoing notification used for the foreground state. From Android O on, the
     * builder needs a channel id, which Utils supplies.
     */
    private Notification buildForegroundNotification() {

        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(this, Utils.getNotificationChannelId(this));
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        notificationBuilder.setOngoing(true)
                .setContentTitle(getString(R.string.notification_sync_widget_title))
                .setContentText(getString(R.string.notification_download_resources_message))
                .setSmallIcon(R.drawable.sync_notification_anim)
                .setTicker(getString(R.string.notification_download_resources_title));

        return notificationBuilder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, the service is put into the foreground with notification id 5555
            // before any work begins.
            startForeground(5555, buildForegroundNotification());
        }
        ComponentInitializer.init(this);
        sRunning = true;
    }

    @Override
    public void onDestroy() {
        // Cleared first so a later init sees no running instance.
        sRunning = false;

        // Cancelling mid-run can leave items marked as loading, so stopLeakedProgress repairs them
        // right away.
        if (mCurrentRefresh != null) {
            mCurrentRefresh.cancel();
            mCurrentRefresh = null;

            stopLeakedProgress(this);
        }

        if (mHandlerLooper != null) {
            mHandlerLooper.quit();
            mHandlerLooper = null;
            mWorkerHandler = null;
        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Records the start id before anything else so every path, including unknown types, can
     * release it through finishRequest.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mRunningIds.append(startId, true);
        mLastStartId = startId;

        super.onStartCommand(intent, flags, startId);

        int widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, -1);

        switch (widgetType) {
            case 2:
                /* Remember when the widget update was started */
                PrefStore.Companion.putString(this, MobileShopPrefKey.WIDGET_UPDATE_UPTIME.key,
                        String.valueOf(SystemClock.uptimeMillis()));
                startProductsUpdate(startId);
                break;
            default:
                Utils.log(Log.ERROR, TAG,
                        "onStartCommand: unknown type: " + widgetType);
                // Unknown types release their start id at once, so the service can stop when
                // nothing else is running.
                finishRequest(startId);
                break;
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it; the
        // next widget trigger starts it again.
        return START_NOT_STICKY;
    }

    /**
     * Holds the service through a WeakReference, so messages still queued after the service is
     * gone are dropped instead of keeping it reachable.
     */
    public static class MainHandler extends Handler {
        public final WeakReference<AppWidgetUpdateService> mService;

        public MainHandler(AppWidgetUpdateService service) {
            super();
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH: {
                    Cancellable cancel = (Cancellable) msg.obj;

                    AppWidgetUpdateService service = mService.get();
                    if (service != null && !cancel.isCancelled()) {
                        service.updateList();
                    }

                    break;
                }

                // The cancelled check keeps a late finish from a superseded run from clearing the
                // newer mCurrentRefresh; a cancelled run already released its start id inside
                // cancel().
                case MSG_FINISH: {
                    Cancellable cancel = (Cancellable) msg.obj;

                    AppWidgetUpdateService service = mService.get();
                    if (service != null && !cancel.isCancelled()) {
                        service.finishRequest(msg.arg1);
                        service.mCurrentRefresh = null;

                        // The next widget update is scheduled only when the run produced items;
                        // otherwise pending updates are removed.
                        if (msg.arg2 != 0) {
                            ProductsAppWidgetProvider.scheduleUpdate(service);
                        } else {
                            ProductsAppWidgetProvider.removeUpdates(service);
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * cancel() is synchronized on the token, and the worker holds the same monitor while it checks
     * isCancelled and writes items. A cancel from the main thread therefore lands either before
     * the check or after the write, never between them.
     */
    public static class CancelToken implements Cancellable {
        public boolean mCancelled = false;

        private CancelToken() {
        }

        public synchronized void cancel() {
            mCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }
    }

    /**
     * One refresh run. It is built on the main thread and does its work on the worker thread. As a
     * LocationListener it can hold back location-dependent items: the state moves from LOC_NONE to
     * LOC_REQUESTED, then to LOC_LASTRESORT after the first timeout or to LOC_RECEIVED when a fix
     * arrives.
     */
    public class ProductsUpdate implements LocationListener {
        public static final int LOC_NONE = 0;
        public static final int LOC_REQUESTED = 1;
        public static final int LOC_LASTRESORT = 2;
        public static final int LOC_RECEIVED = 3;

        public final int mStartId;
        public final CancelToken mCancel;
        public final Context mViewContext;

        /**
         * mWidgetItems and mProducts are parallel by position, and mProducts holds null for a
         * favorite until getProductByPos resolves it. mFieldHandlers fills in the same order after
         * pruning. mLocationItems maps positions to the items waiting for a location.
         */
        public final List<WidgetItem> mWidgetItems = new ArrayList<>();
        public final List<Product> mProducts = new ArrayList<>();
        public final List<FieldHandler> mFieldHandlers = new ArrayList<>();
        public final SparseArray<WidgetItem> mLocationItems = new SparseArray<>();
        public List<Favorite> mFavorites;
        public BlockManager mBlockManager;
        public String mGeoUrl;

        public int mLocationState = LOC_NONE;

        public long mStartTime;

        public Runnable mStartRunnable;
        /**
         * In LOC_REQUESTED, the first timeout prices the waiting items without a location and
         * moves to the last-resort wait; the run finishes only if that returns false. In
         * LOC_LASTRESORT, the locations are cleared and the run finishes.
         */
        public Runnable mLocationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                switch (mLocationState) {
                    case LOC_REQUESTED:
                        if (!updateLocationItems()) {
                            finish();
                        }
                        break;

                    case LOC_LASTRESORT:
                        updateLocationItemLocations(null);
                        finish();
                        break;

                    default:
                        Utils.log(Log.ERROR, TAG,
                                "run: invalid state: " + mLocationState);
                        break;
                }
            }
        };

        @SuppressLint("RestrictedApi")
        @UiThread
        public ProductsUpdate(int startId) {
            mStartId = startId;
            mCancel = new CancelToken();

            mViewContext = new androidx.appcompat.view.ContextThemeWrapper(
                    AppWidgetUpdateService.this, R.style.ThemeDefault);
        }

        /**
         * The interrupt hits the worker thread. The next start runnable clears the interrupted
         * flag before it begins, so a new run does not inherit it.
         */
        @UiThread
        private void cancel() {
            mCancel.cancel();
            mWorkerHandler.removeCallbacks(mStartRunnable);
            finishRequest(mStartId);

            mThread.interrupt();
        }

        /**
         * Either fine or coarse location permission is enough.
         */
        private boolean checkGeoPermission() {
            return ContextCompat.checkSelfPermission(
                    AppWidgetUpdateService.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(
                            AppWidgetUpdateService.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        /* No location updates are requested, so location items are never blocked */
        private boolean requestLocation() {
            AppSession.get();
            return false;
        }

        /**
         * The elapsed time counts from mStartTime, which the start runnable sets, so both waits
         * share one 30 s budget.
         */
        private void postLocationTimeout(boolean first) {
            long elapsed = SystemClock.elapsedRealtime() - mStartTime;

            long timeout = first ? LOCATION_FIRST_TIMEOUT_MS :
                    LOCATION_SECOND_TIMEOUT_MS;
            timeout = Math.min(timeout,
                    Math.max(LOCATION_MIN_TIMEOUT_MS,
                            LOCATION_TOTAL_TIMEOUT_MS - elapsed));

            mWorkerHandler.postDelayed(mLocationTimeoutRunnable, timeout);
        }

        /**
         * Favorites are read even when not logged in, because mFavorites must be set for later
         * lookups. Favorite items get type 2 and no product yet; product items get type 1 and
         * their Product. Example: with seven favorites, positions 0–6 are favorites and at most
         * three products fill positions 7–9.
         */
        private void createItems() {
            List<Favorite> favorites = mFavoritePeer.getFavorites();
            int pos = 0;

            if (AppSession.get().isLoggedIn()) {
                for (Favorite favorite : favorites) {
                    ProductInfo productInfo = ProductInfo.fromFavorite(favorite);
                    String description = productInfo != null ?
                            productInfo.getDescription() : null;

                    WidgetItem item = new WidgetItem(-1L, pos, 0,
                            2, favorite.favorite_id, null,
                            favorite.favorite_name, description, null);

                    mWidgetItems.add(item);
                    mProducts.add(null);

                    if (++pos >= MAX_ITEMS) {
                        break;
                    }
                }
            }

            if (pos < MAX_ITEMS) {
                // Falls back to category -98 when no category is stored.
                int categoryId = PrefStore.getInt(mViewContext,
                        MobileShopPrefKey.SELECTED_PRODUCT_CATEGORY_ID,
                        -98);

                List<Product> products = mProductPeer.getProducts(categoryId);

                for (Product product : products) {
                    WidgetItem item = new WidgetItem(-1L, pos, 0,
                            1, product.product_id, null,
                            product.ticket_name, product.ticket_description, null);

                    mWidgetItems.add(item);
                    mProducts.add(product);

                    if (++pos >= MAX_ITEMS) {
                        break;
                    }
                }
            }

            // Favorites take positions 0 onward, so an index into mFavorites matches the widget
            // position of a favorite item.
            mFavorites = favorites;
        }

        /**
         * Resolves a favorite's product from the database on first use and caches it in mProducts.
         * The result is null when the product no longer exists, and the caller drops that
         * position.
         */
        private Product getProductByPos(int pos) {
            Product product = mProducts.get(pos);

            if (product == null) {
                Favorite favorite = mFavorites.get(pos);
                product = mProductPeer.getProduct(favorite.favorite_product_id);
                mProducts.set(pos, product);
            }

            return product;
        }

        @NonNull
        private FieldHandler createFields(Product product) {
            mBlockManager.container.removeAllViews();
            mBlockManager.views.clear();
            mBlockManager.cache.clear();

            mBlockManager.bind(product.getBlocks());

            return new ProductFieldView(mViewContext, mBlockManager.views,
                    product.product_id, null);
        }

        /**
         * Returns true when the item has a saved station, which is stored as JSON in mLocation and
         * not marked as loading, or when it must wait for a location. Only location fields with a
         * non-empty geo_url are queued, and the first such URL becomes mGeoUrl and triggers
         * requestLocation.
         */
        private boolean checkForLocationField(int pos, WidgetItem item,
                                              FieldHandler handler) {
            List<FieldEntry> fields = handler.getFields(FieldEntry.class);
            boolean isLocation = false;

            for (FieldEntry entry : fields) {
                // Only the first location field that yields a pending request marks the item; the
                // loop breaks after it or after a saved location.
                if (!"location".equals(entry.definition.schema.name)) {
                    /* Not location field */
                    continue;
                }

                List<Station> locations = entry.values;
                if (locations != null && locations.size() > 0) {
                    /* Use first location */
                    Station location = locations.get(0);
                    item.mLocation = JsonUtils.GSON.toJson(location, Station.class);
                    isLocation = true;
                    break;
                } else {
                    /* Try to get location */
                    JsonElement geoUrlElement = entry.definition.schema.content.get(
                            "geo_url");
                    if (JsonUtils.isEmpty(geoUrlElement)) {
                        /* Missing Geo-URL */
                        continue;
                    }

                    mLocationItems.append(pos, item);
                    if (mGeoUrl == null) {
                        mGeoUrl = geoUrlElement.getAsString();
                        if (requestLocation()) {
                            mLocationState = LOC_REQUESTED;
                        }
                    }

                    // While the state stays LOC_NONE, the item is queued in mLocationItems but not
                    // marked, so it is priced in the normal pass.
                    isLocation = mLocationState != LOC_NONE;
                }

                if (isLocation) {
                    /* Mark item as loading */
                    item.mState |= 2;
                    break;
                }
            }

            return isLocation;
        }

        /**
         * A null station clears the locations of every location field that has a geo_url.
         */
        private void insertLocation(FieldHandler handler, Station station) {
            List<Station> locations = station != null ?
                    Collections.singletonList(station) : null;
            List<FieldEntry> fields = handler.getFields(FieldEntry.class);

            for (FieldEntry entry : fields) {
                if (!"location".equals(entry.definition.schema.name)) {
                    /* Not location field */
                    continue;
                }

                JsonElement geoUrlElement = entry.definition.schema.content.get(
                        "geo_url");
                if (geoUrlElement == null) {
                    /* Missing Geo-URL */
                    continue;
                }

                entry.setLocations(locations);
            }
        }

        @NonNull
        private CartProduct createCartProduct(FieldHandler handler) {
            JsonObject itemData = new JsonObject();
            handler.writeTo(itemData, true, false);
            return JsonUtils.GSON.fromJson(itemData, CartProduct.class);
        }

        /**
         * Prices one product through a one-item cart. A random GUID set on the product is the key
         * for finding it in the response cart. This blocks on the worker thread. It returns the
         * empty string when the response is missing, the status is not 200, the product is absent,
         * or price or currency is null.
         */
        private String requestPrice(CartProduct product) {
            BigDecimal price = null;
            String currency = null;

            CartBuilder cartBuilder = new CartBuilder();
            String guid = product.guid = UUID.randomUUID().toString();

            cartBuilder.add(product);

            CartRequest request = new CartRequest(cartBuilder);
            PriceRequest priceRequest = new PriceRequest(AppWidgetUpdateService.this,
                    request, 0);
            NetworkResponse response =
                    Network.execute(AppWidgetUpdateService.this, priceRequest, mCancel);

            if (response != null && response.response.raw.getStatusCode() == 200) {
                CartResponse priceData = (CartResponse) response.body;

                product = priceData.cart.get(guid);
                if (product != null) {
                    price = product.price;
                    currency = product.currency;
                }
            }

            return price != null && currency != null ?
                    Utils.formatPrice(price, currency) : "";
        }

        /**
         * Returns true only when location timeouts are pending and the run must stay open; false
         * tells the start runnable to finish now.
         */
        private boolean performProductsUpdate() {
            if (mCancel.isCancelled()) {
                return false;
            }

            createItems();

            // With no items, every stored item is deleted and the widget redrawn. The run then
            // finishes with hasItems 0, which removes scheduled updates.
            if (mWidgetItems.isEmpty()) {
                AppWidgetItemPeer itemPeer = mItemPeer;
                itemPeer.deleteAll(null, true);

                postRefresh(mCancel);

                return false;
            }

            // A detached FrameLayout serves as the container that BlockManager binds views into.
            FrameLayout layout = new FrameLayout(mViewContext);
            mBlockManager = new BlockManager(null, layout, false);

            /* Prepare item fields first, ensures we can perform locations checks */
            int i = 0;
            // A while loop, because removing a position shifts the later items into index i.
            while (i < mWidgetItems.size()) {
                if (mCancel.isCancelled()) {
                    return false;
                }

                Product product = getProductByPos(i);
                if (product == null) {
                    /* Keep the parallel lists aligned with the widget items */
                    mWidgetItems.remove(i);
                    mProducts.remove(i);
                    mFavorites.remove(i);

                    continue;
                }

                FieldHandler fieldHandler = createFields(product);
                mFieldHandlers.add(fieldHandler);

                WidgetItem item = mWidgetItems.get(i);
                // Favorites load their saved field values from JSON, so their cart data reflects
                // the user's choices.
                if (item.mType == 2) {
                    Favorite favorite = mFavorites.get(i);
                    String fieldValues = favorite.favorite_field_values;

                    JsonElement data = new JsonParser().parse(fieldValues);
                    fieldHandler.load(JsonUtils.toFieldValues(data));
                }

                checkForLocationField(i, item, fieldHandler);

                ++i;
            }

            // The whole list is stored before any price is known, so the widget shows every item
            // at once; prices follow one by one.
            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.replaceList(mWidgetItems);
            }

            postRefresh(mCancel);

            for (i = 0; i < mWidgetItems.size(); ++i) {
                // Items are skipped only while a location is pending; with LOC_NONE, every item is
                // priced here.
                if (mLocationState != LOC_NONE && mLocationItems.indexOfKey(i) >= 0) {
                    /* Item is blocked by a location */
                    continue;
                }

                if (!updateItem(i, mWidgetItems.get(i))) {
                    return false;
                }

                postRefresh(mCancel);
            }

            if (mLocationState != LOC_NONE) {
                postLocationTimeout(true);
                return true;
            }

            return false;
        }

        /**
         * Clears mDataJson, stores the serialized cart product in mDataString, then fetches the
         * price over the network and saves the item. It returns false only when the run was
         * cancelled, which stops the calling loop.
         */
        private boolean updateItem(int pos, WidgetItem widgetItem) {
            FieldHandler fieldHandler = mFieldHandlers.get(pos);

            CartProduct cartProduct = createCartProduct(fieldHandler);
            String dataString = JsonUtils.GSON.toJson(cartProduct, CartProduct.class);
            widgetItem.mDataJson = null;
            widgetItem.mDataString = dataString;
            widgetItem.mPrice = requestPrice(cartProduct);

            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }
                mItemPeer.insert(widgetItem);
            }

            return true;
        }

        /**
         * Returns null when mGeoUrl is malformed, the run is cancelled, the request fails or no
         * station comes back. Otherwise it sorts the stations by distance to the location and
         * takes the closest.
         */
        private Station requestNearestStation(Location location) {
            NearestStationRequest request;
            try {
                request = NearestStationRequest.create(AppWidgetUpdateService.this,
                        UrlBuilder.build(mGeoUrl), location);
            } catch (MalformedURLException e) {
                Utils.logException(TAG, e);
                return null;
            }

            if (mCancel.isCancelled()) {
                return null;
            }

            NetworkResponse response =
                    Network.execute(AppWidgetUpdateService.this, request, mCancel);

            if (response != null && response.response.raw.getStatusCode() == 200) {
                List<Station> nearestStations = (List<Station>) response.body;

                if (nearestStations != null && nearestStations.size() > 0) {
                    List<Station> sortedStations =
                            (List<Station>) Utils.sortByDistance(nearestStations, location);

                    return sortedStations.get(0);
                }
            }

            return null;
        }

        /**
         * Each waiting item is first saved with its loading mark and shown, then priced with its
         * current fields. Without a fix yet, the run moves to LOC_LASTRESORT and posts the second
         * timeout; after LOC_RECEIVED it returns false so the caller finishes.
         */
        private boolean updateLocationItems() {
            for (int i = 0, l = mLocationItems.size(); i < l; ++i) {
                int pos = mLocationItems.keyAt(i);
                WidgetItem item = mLocationItems.valueAt(i);

                synchronized (mCancel) {
                    if (mCancel.isCancelled()) {
                        return false;
                    }

                    mItemPeer.insert(item);
                }

                postRefresh(mCancel);

                if (!updateItem(pos, item)) {
                    return false;
                }

                postRefresh(mCancel);
            }

            if (mLocationState < LOC_RECEIVED) {
                mLocationState = LOC_LASTRESORT;
                postLocationTimeout(false);
                return true;
            } else {
                return false;
            }
        }

        /**
         * With a location, one nearest-station lookup is shared by all waiting items. It is
         * written into each item's fields and mLocation, and the loading bit is cleared when no
         * station was found. Prices are not recomputed here; updateLocationItems does that
         * afterwards.
         */
        private boolean updateLocationItemLocations(Location location) {
            Station nearestStation = null;
            if (location != null) {
                nearestStation = requestNearestStation(location);
            }

            List<WidgetItem> latestItems = new ArrayList<>();

            for (int i = 0, l = mLocationItems.size(); i < l; ++i) {
                int pos = mLocationItems.keyAt(i);
                WidgetItem item = mLocationItems.valueAt(i);

                FieldHandler fieldHandler = mFieldHandlers.get(pos);
                insertLocation(fieldHandler, nearestStation);
                item.mLocation = JsonUtils.GSON.toJson(nearestStation, Station.class);

                if (nearestStation == null) {
                    /* No location found, item is no longer loading */
                    item.mState &= ~2;
                }

                latestItems.add(item);
            }

            synchronized (mCancel) {
                if (mCancel.isCancelled()) {
                    return false;
                }

                // All waiting items are saved in one write, so the widget switches them together.
                mItemPeer.insertAll(latestItems);
            }

            postRefresh(mCancel);

            return true;
        }

        /**
         * Location updates are removed only when a location phase was entered and a location
         * permission is held. hasItems 1 lets MSG_FINISH schedule the next update.
         */
        private void finish() {
            if (mLocationState != LOC_NONE && checkGeoPermission()) {
                LocationManager manager = (LocationManager)
                        getSystemService(LOCATION_SERVICE);
                manager.removeUpdates(this);
            }

            postFinish(mCancel, mStartId, !mWidgetItems.isEmpty() ? 1 : 0);
        }

        @UiThread
        public void execute() {
            Runnable startRunnable = new Runnable() {
                @Override
                public void run() {
                    Thread.interrupted();

                    mStartRunnable = null;
                    mStartTime = SystemClock.elapsedRealtime();

                    if (!performProductsUpdate()) {
                        finish();
                    }
                }
            };

            mWorkerHandler.post(startRunnable);
            mStartRunnable = startRunnable;
        }

        @Override
        public void onLocationChanged(Location location) {
            mWorkerHandler.removeCallbacks(mLocationTimeoutRunnable);
            mLocationState = LOC_RECEIVED;

            if (!updateLocationItemLocations(location) || mLocationState == LOC_LASTRESORT
                    || !updateLocationItems()) {
                finish();
            }
        }

        /**
         * Provider and status changes need no handling; only location fixes drive the run.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
