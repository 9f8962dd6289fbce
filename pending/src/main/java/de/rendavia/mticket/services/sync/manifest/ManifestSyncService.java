/*
 * Runs a manifest sync in a background service: start decides whether a sync is due and launches
 * the service, then handleIntent fetches the manifest and stores its semesters, holidays, port
 * entries, connect servers and anonymous type. Hashes in the manifest are compared with hashes
 * kept in shared preferences to decide whether messages, products and product presets must be
 * downloaded again, and each download saves its new hash only after its data is stored. Products
 * are flattened into categories and category-product relations written in one database
 * transaction, and the first inconsistency in category path depth or level is logged. The static
 * sIntent holds the launched intent so stop can end the service, and onDestroy clears it.
 */
package de.rendavia.mticket.services.sync.manifest;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import app.core.common.net.ConnectivityHelper;
import app.core.ticket.backend.BackendProvider;
import app.core.ticket.database.DatabaseHelper;
import app.core.ticket.database.Peer;
import app.core.ticket.exception.DataException;
import app.core.ticket.exception.RequestException;
import app.core.ticket.exception.ResponseException;
import app.core.ticket.model.cart.CartProduct;
import app.core.ticket.model.log.DefaultLogEntry;
import app.core.ticket.model.log.DefaultLogEntry.Level;
import app.core.ticket.model.log.LogEntry;
import app.core.ticket.model.manifest.HtaccessEntry;
import app.core.ticket.model.manifest.Manifest;
import app.core.ticket.model.manifest.MessageList;
import app.core.ticket.model.manifest.ProtocolPort;
import app.core.ticket.model.manifest.Semester;
import app.core.ticket.model.product.Category;
import app.core.ticket.model.product.CategoryRelation;
import app.core.ticket.model.product.Product;
import app.core.ticket.model.product.ProductEntry;
import app.core.ticket.peer.LogPeer;
import app.core.ticket.peer.connect.ConnectServerPeer;
import app.core.ticket.peer.manifest.HolidayPeer;
import app.core.ticket.peer.manifest.MessagePeer;
import app.core.ticket.peer.manifest.ProtocolPortPeer;
import app.core.ticket.peer.manifest.ResourcePeer;
import app.core.ticket.peer.manifest.SemesterPeer;
import app.core.ticket.peer.product.CategoryPeer;
import app.core.ticket.peer.product.CategoryRelationPeer;
import app.core.ticket.peer.product.FavoritePeer;
import app.core.ticket.peer.product.ProductPeer;
import app.core.ticket.peer.product.ProductPresetPeer;
import app.core.ticket.prefs.SharedPrefs;
import app.core.ticket.prefs.SyncHelper;
import app.core.ticket.request.SyncRequest;
import app.core.ticket.request.sync.ManifestLegacyRequest;
import app.core.ticket.request.sync.ManifestRequest;
import app.core.ticket.request.sync.MessagesRequest;
import app.core.ticket.request.sync.ProductPresetsRequest;
import app.core.ticket.request.sync.ProductsLegacyRequest;
import app.core.ticket.request.sync.ProductsRequest;

import de.rendavia.android.libesp.MobileShopPrefKey;
import de.rendavia.mticket.backend.Backend;
import de.rendavia.mticket.services.BaseHttpService;
import de.rendavia.mticket.services.resources.ResourceService;
import de.rendavia.mticket.services.sync.SyncService;
import de.tickeos.mobile.android.R;

import shared.platform.android.helper.logging.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Typed to manifest requests so a failure during the manifest fetch carries its HTTP status, and
 * its last-sync time is kept under LAST_MANIFEST_SYNC.
 */
public class ManifestSyncService extends SyncService<SyncRequest<Manifest>> {

    /**
     * Intent extra keys that start writes and handleIntent reads back.
     */
    public static final String APP_LANGUAGE = "app_language";

    /**
     * Result codes for the message step. NO_CHANGES is sent when the stored messages hash already
     * matches the manifest, ignoring case.
     */
    public static final int RESULT_MESSAGE_DOWNLOAD_SUCCESSFUL = 20;
    public static final int RESULT_MESSAGE_DOWNLOAD_FAILED = 21;
    public static final int RESULT_MESSAGE_DOWNLOAD_NO_CHANGES = 22;

    public static final String FORCE_COMPLETE_REFRESH = "force_complete_refresh";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms (twenty minutes). start skips a non-forced sync whose last run
     * falls inside this window.
     */
    public static final long CACHE_TIME_MS = 20 * 60 * 1000;
    public static final String TAG = ManifestSyncService.class.getSimpleName();

    /**
     * Default for a missing last-sync pref in start. With -1 the cache window ends at 1,199,999 ms
     * of uptime.
     */
    public static final int ID_NONE = -1;

    /**
     * Set by start and cleared in onDestroy; stop only acts while it is non-null.
     */
    public static Intent sIntent;

    public ManifestSyncService() {
        super(TAG, MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }

    /**
     * Messages are stored, and the hash saved, only when execute returns without an exception; a
     * null result still saves the hash and reports success. Each listed failure is logged and
     * turned into RESULT_MESSAGE_DOWNLOAD_FAILED instead of propagating, so handleIntent goes on
     * to the product step either way.
     */
    private void downloadAndStoreMessages(final Intent intent, String hash) {
        SyncRequest<MessageList> messageRequest = new MessagesRequest(this);
        try {
            final MessagePeer messagePeer = new MessagePeer(this,
                    DatabaseHelper.getInstance(this));
            messagePeer.open();

            MessageList result = messageRequest.execute();
            if (result != null) {
                messagePeer.insertAll(result.items);
            }
            new ResourcePeer(this, DatabaseHelper.getInstance(this)).cleanUp();

            // Saving the hash last means a failed download keeps the old hash, so a later manifest
            // with the same new hash retries the download.
            SharedPrefs.strings.put(this, MobileShopPrefKey.MESSAGES_HASH.key, hash);

            sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_SUCCESSFUL,
                    getServiceResultBundle());
        } catch (ResponseException e) {
            LogUtils.logError(TAG, e);
            sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_FAILED,
                    getServiceResultBundle());
        } catch (DataException e) {
            LogUtils.logError(TAG, e);
            sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_FAILED,
                    getServiceResultBundle());
        } catch (IOException e) {
            LogUtils.logError(TAG, e);
            sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_FAILED,
                    getServiceResultBundle());
        } catch (RequestException e) {
            LogUtils.logError(TAG, e);
            sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_FAILED,
                    getServiceResultBundle());
        }
    }

    /**
     * Turns the identifier-to-product map into ProductEntry rows and stores them, then saves the
     * presets hash. Listed exceptions are logged and swallowed; the old hash then stays, so the
     * next sync tries again.
     */
    private void downloadProductPresets(String hash) {
        ProductPresetsRequest preset_request = new ProductPresetsRequest(getApplicationContext());
        try {
            Map<String, CartProduct> preset_products = preset_request.execute();

            List<ProductEntry> product_entries = new ArrayList<ProductEntry>();
            for (Map.Entry<String, CartProduct> preset_product : preset_products.entrySet()) {
                ProductEntry e = new ProductEntry();
                e.identifier = preset_product.getKey();
                e.cartProduct = preset_product.getValue();
                product_entries.add(e);
            }

            ProductPresetPeer peer = new ProductPresetPeer(getApplicationContext(),
                    DatabaseHelper.getInstance(getApplication()));
            peer.open();
            peer.insertAll(product_entries);

            SharedPrefs.putString(getApplicationContext(),
                    MobileShopPrefKey.PRODUCT_PRESETS_HASH,
                    hash);

        } catch (ResponseException e) {
            LogUtils.logError(TAG, e);
        } catch (UnsupportedEncodingException e) {
            LogUtils.logError(TAG, e);
        } catch (DataException e) {
            LogUtils.logError(TAG, e);
        } catch (IOException e) {
            LogUtils.logError(TAG, e);
        } catch (RequestException e) {
            LogUtils.logError(TAG, e);
        }
    }

    /**
     * Uses the full request when the network is available and usable, otherwise the legacy one.
     * Exceptions propagate to handleIntent; storeProducts saves the hash only after its writes
     * succeed.
     */
    private void downloadProducts(final ProductPeer productPeer, String productHash)
            throws RequestException, ResponseException, DataException,
            IOException {
        final SyncRequest<List<Product>> productRequest;
        if (ConnectivityHelper.isNetworkAvailable(getApplicationContext()) && ConnectivityHelper.isUsable(this)) {
            productRequest = new ProductsRequest(getApplicationContext());
        } else {
            productRequest = new ProductsLegacyRequest(getApplicationContext());
        }

        long startTime = SystemClock.elapsedRealtime();

        final List<Product> result = productRequest.execute();
        final int status = productRequest.response.status.getStatusCode();
        final long requestTime = SystemClock.elapsedRealtime() - startTime;

        storeProducts(productPeer, result, productHash);

        SystemClock.elapsedRealtime();
    }

    private boolean isProductPresetdUpdateRequired(String newHash) {
        // Any difference from the stored hash counts as an update, including no stored hash (the
        // empty default). Unlike the messages check, case matters.
        return !SharedPrefs.strings.get(getApplicationContext(), MobileShopPrefKey.PRODUCT_PRESETS_HASH.key, "")
                .equals(newHash);
    }

    private boolean isProductUpdateRequired(String newHash) {
        // Same rule as the presets check, against PRODUCT_HASH.
        return !SharedPrefs.strings.get(getApplicationContext(), MobileShopPrefKey.PRODUCT_HASH.key, "")
                .equals(newHash);
    }

    public static boolean isRunning(Context context) {
        return BaseHttpService.isRunning(context, ManifestSyncService.class.getName());
    }

    /**
     * Writes one row to the log table. storeProducts passes a short title as sourceClass and the
     * details as message.
     */
    private void saveLogMessage(Level level, String sourceClass, String message) {

        LogEntry entry = new DefaultLogEntry(level, sourceClass);
        entry.message = message;
        final LogPeer logPeer = new LogPeer(this, DatabaseHelper.getInstance(this));
        logPeer.insert(entry);
    }

    /**
     * Returns true only when it actually launched the service.
     */
    public static boolean start(final Context context, ResultReceiver receiver, boolean force,
                                String appLanguage) {
        boolean startService;

        // A forced run, a busy state, a changed app language or maintenance each bypass the cache
        // window.
        if (force || SyncHelper.isBusy(context) || SyncHelper.isLanguageChanged(context, appLanguage) ||
                SyncHelper.isMaintenance(context)) {
            startService = true;
        } else {
            final long now = SystemClock.uptimeMillis();
            final long lastSync = SharedPrefs.getLong(context,
                    MobileShopPrefKey.LAST_MANIFEST_SYNC,
                    ID_NONE);

            // Example: lastSync 1,000,000 and now 1,500,000 give the window 1,000,000..2,200,000,
            // so no start. If now is below lastSync, for example after uptime restarts, the first
            // test fails and a sync starts.
            startService = !(lastSync <= now && now <= lastSync + CACHE_TIME_MS);
        }

        // A sync that is already running is never started twice; the caller gets false.
        if (!startService || isRunning(context)) {
            return false;
        }

        sIntent = new Intent(context, ManifestSyncService.class);
        sIntent.putExtra("result_receiver", receiver);
        sIntent.putExtra(FORCE_COMPLETE_REFRESH, force);
        sIntent.putExtra(APP_LANGUAGE, appLanguage);

        // From Android O, a background start needs startForegroundService unless the context's
        // class is reported running in the foreground. onCreate then calls startForeground, as
        // such a service must.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !isServiceRunningInForeground(context, context.getClass())) {
            context.startForegroundService(sIntent);
        } else {
            context.startService(sIntent);
        }

        return true;
    }

    @Override
    public String getServiceName() {
        return TAG;
    }

    /**
     * Passes the manifest's resources hash and the backend app id to ResourceService's update
     * action, using the same foreground-start rule as start.
     */
    private void startResourceService(Context context, Backend backend, Manifest manifest) {
        Intent intent = new Intent(this, ResourceService.class);
        intent.setAction(ResourceService.ACTION_UPDATE);
        intent.putExtra(ResourceService.EXTRA_HASH, manifest.resources);
        intent.putExtra(ResourceService.EXTRA_BACKEND, backend.getAppId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !isServiceRunningInForeground(context, context.getClass())) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void stop(Context context) {
        if (sIntent != null) {
            context.stopService(sIntent);
        }
    }

    private void storeManifest(Manifest manifest) {
        // Each peer is opened before it is written.
        final Peer<Semester> semesterPeer = new SemesterPeer(this, mDatabaseProvider);
        semesterPeer.open();
        if (manifest.semester != null) {
            // Semesters arrive grouped by type in a map. The key is copied onto each semester so
            // the type is stored with it; for example, key 2 with two semesters stores both with
            // semester_type 2.
            for (Map.Entry<Integer, List<Semester>> entry : manifest.semester.entrySet()) {
                for (Semester semester : entry.getValue()) {
                    semester.semester_type = entry.getKey();
                }
                semesterPeer.insertAll(entry.getValue());
            }
        }

        Peer<Date> holidayPeer = new HolidayPeer(this, mDatabaseProvider);
        holidayPeer.open();
        holidayPeer.insertAll(manifest.holidays);

        if (manifest.htaccess_storage != null) {
            // Twice the entry count is only a capacity hint. Each port-map entry of each htaccess
            // entry becomes one ProtocolPort, and an entry with a null map adds none.
            final List<ProtocolPort> protocolPortList = new ArrayList<ProtocolPort>(
                    manifest.htaccess_storage.size() * 2);
            for (final HtaccessEntry htaccessEntry : manifest.htaccess_storage) {
                final List<ProtocolPort> items = new ArrayList<ProtocolPort>(
                        htaccessEntry.protocol_port != null ? htaccessEntry.protocol_port.size() : 0);
                if (htaccessEntry.protocol_port != null) {
                    for (final Map.Entry<String, Integer> entry : htaccessEntry.protocol_port
                            .entrySet()) {
                        items.add(
                                new ProtocolPort(htaccessEntry, entry.getKey(), entry.getValue()));
                    }

                }
                protocolPortList.addAll(items);
            }

            // Protocol ports are only written when htaccess_storage is present; otherwise the port
            // table is not touched.
            final ProtocolPortPeer protocolPortPeer =
                    new ProtocolPortPeer(this, mDatabaseProvider);
            protocolPortPeer.open();
            protocolPortPeer.insertAll(protocolPortList);
        }

        final ConnectServerPeer connectServerPeer =
                new ConnectServerPeer(this, mDatabaseProvider);
        // Connect servers go through replaceList instead of open and insertAll like the other
        // peers.
        connectServerPeer.replaceList(manifest.tickeos_connect_servers);

        final Backend currentBackend = BackendProvider.get();
        // A null anonymous_type keeps the previously stored value.
        if (manifest.anonymous_type != null) {
            SharedPrefs.strings.put(getApplicationContext(), MobileShopPrefKey.ANONYMOUS_TYPE.key,
                    manifest.anonymous_type);
        }
    }

    /**
     * Flattens each visible product's category path into categories, deduplicated by id, and one
     * relation row per product-category pair. Hidden products add no categories but are still
     * passed to productPeer.insertAll. Checks only log, at warning level; once error is set no
     * further checks run, but storing goes on.
     */
    private void storeProducts(ProductPeer productPeer, List<Product> products,
                               String productHash) {
        // With a null list nothing is stored and the product hash is not updated, so the next sync
        // downloads again.
        if (products == null) {
            return;
        }

        final SparseArray<Category> categoryArray = new SparseArray<Category>();
        final List<CategoryRelation> categoryRelationList = new ArrayList<CategoryRelation>();

        boolean error = false;
        Level level = Level.LEVEL_WARNING;

        Product pathReferenceProduct = null;

        int pathReferenceLevel = -1;
        for (Product product : products) {
            if (!product.visible) {
                continue;
            }

            final int productId = product.product_id;
            final List<Category> categories = product.categories_path;
            // Index of the top category: 0 for a one-element path, 1 for two, -1 for an empty
            // path.
            int categoryLevel = categories.size() - 1;

            // check depth of category path
            if (!error) {
                // Paths of more than two categories are logged.
                if (categoryLevel > 1) {
                    // log path deeper than two categories
                    error = true;
                    saveLogMessage(level, "Category path too deep",
                            "product id=" + product.product_id + " \"" + product.ticket_name +
                                    "\" (depth=" + categories.size() + ")");

                } else if (pathReferenceLevel == -1) {
                    // first product - initialize check
                    pathReferenceLevel = categoryLevel;
                    // The first product checked becomes the reference, and later non-empty paths
                    // must match its depth. If that first path is empty, the reference level stays
                    // -1, so the next product becomes the reference instead.
                    pathReferenceProduct = product;

                } else if (categoryLevel < 0) {
                    // empty categories path - no level to verify

                } else if (categoryLevel != pathReferenceLevel) {
                    // log difference
                    error = true;
                    saveLogMessage(level, "Inconsistent category path depth",
                            "product id=" + pathReferenceProduct.product_id + " \"" +
                                    pathReferenceProduct.ticket_name + "\" (depth=" +
                                    pathReferenceProduct.categories_path.size() + ") and " +
                                    "product id=" + product.product_id + " \"" +
                                    product.ticket_name + "\" (depth=" + categories.size() +
                                    ")");
                }
            }

            // Assign values:
            // * mtDepth: 0 (directly above product) to depth (top)
            // * mtCategoryLevel: categoryLevel (directly above product) to 0 (top)

            int id;
            Category parent = null;
            int depth = 0;          // list starts with product's category
            // The path runs from the product's own category upward. For [A, B], A gets level 1 and
            // depth 0, and B gets level 0 and depth 1.
            for (Category category : categories) {
                category.mtCategoryLevel = categoryLevel;
                category.mtDepth = depth;

                if (!error) {
                    // check for inconsistent level of the same category
                    Category duplicate = categoryArray.get(category.category_id);
                    // Catches one category id reached at different levels through different
                    // products.
                    if (duplicate != null && duplicate.mtCategoryLevel != category.mtCategoryLevel) {
                        // log difference of category path level on same category
                        saveLogMessage(level, "Inconsistent category level",
                                "category id=" + category.category_id + " \"" + category.category_name + "\"" +
                                        " (level=" + category.mtCategoryLevel + ")" +
                                        " on product id=" + product.product_id + " \"" + product.ticket_name + "\"" +
                                        " was previously at level " + duplicate.mtCategoryLevel);
                        error = true;
                    }
                }

                id = category.category_id;
                // A repeated id replaces the stored Category object, so the last one seen is kept,
                // including its parentId.
                categoryArray.put(id, category);

                if (parent != null) {
                    // parentId goes on the lower category and holds the id of the one above: for
                    // [A, B], A.parentId is B's id. The top category gets no parentId here.
                    parent.parentId = id;
                }

                final CategoryRelation relation = new CategoryRelation(productId, id);
                // Each relation carries its category's level: for [A, B], A's relation gets 1 and
                // B's gets 0.
                relation.mRelationLevel = categoryLevel;
                categoryRelationList.add(relation);

                categoryLevel--;
                depth++;
                parent = category;
            }
        }

        // SparseArray keeps keys sorted, so categories are inserted in ascending id order.
        final List<Category> categoryList = new ArrayList<Category>(categoryArray.size());
        for (int i = 0, l = categoryArray.size(); i < l; ++i) {
            categoryList.add(categoryArray.valueAt(i));
        }

        final SQLiteDatabase db = mDatabaseProvider.getWritableDatabase();
        final CategoryPeer categoryPeer = new CategoryPeer(getApplicationContext(), mDatabaseProvider);
        final CategoryRelationPeer categoryRelationPeer = new CategoryRelationPeer(
                getApplicationContext(), mDatabaseProvider);

        // The three inserts share one transaction. If any of them throws, endTransaction runs
        // without setTransactionSuccessful, all three are rolled back, and the exception
        // propagates before the hash is saved.
        db.beginTransaction();
        try {
            productPeer.open();
            categoryPeer.open();
            categoryRelationPeer.open();
            productPeer.insertAll(products);
            categoryPeer.insertAll(categoryList);
            categoryRelationPeer.insertAll(categoryRelationList);
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
        SharedPrefs.strings.put(getApplicationContext(), MobileShopPrefKey.PRODUCT_HASH.key, productHash);
    }

    @Override
    public void handleIntent(Intent intent)
            throws RequestException, ResponseException, DataException, IOException {

        // The manifest is stored first, then messages, products, favorite cleanup, presets and
        // resources. super.handleIntent runs only after all of these return, so an exception
        // leaves the old last-sync time and a later start retries.
        MobileShopPrefKey lastTicketeosVersionPrefKey = MobileShopPrefKey.TICKEOS_VERSION;

        System.currentTimeMillis();

        String appLanguage = intent.getStringExtra(APP_LANGUAGE);
        SyncHelper.setLanguage(getApplicationContext(), appLanguage);

        final Backend currentBackend = BackendProvider.get();

        if (ConnectivityHelper.isNetworkAvailable(getApplicationContext()) && ConnectivityHelper.isUsable(this)) {
            mSyncRequest = new ManifestRequest(getApplicationContext());
        } else {
            mSyncRequest = new ManifestLegacyRequest(getApplicationContext());
        }
        Manifest manifest = mSyncRequest.execute();
        // Cleared right after the fetch, so doInCaseofException attaches an HTTP status only for
        // failures of the manifest request itself.
        mSyncRequest = null;

        if (manifest != null) {

            storeManifest(manifest);

            // Case is ignored here. A missing stored hash (the empty default) differs from any
            // non-empty manifest hash and triggers a download.
            if (!SharedPrefs.strings.get(this, MobileShopPrefKey.MESSAGES_HASH.key, "").equalsIgnoreCase(manifest.messages_hash)) {
                downloadAndStoreMessages(intent, manifest.messages_hash);
            } else {
                sendResult(getReceiver(intent), RESULT_MESSAGE_DOWNLOAD_NO_CHANGES, getServiceResultBundle());
            }

            ProductPeer productPeer = new ProductPeer(getApplicationContext(), mDatabaseProvider);

            // Forcing re-downloads products even when the product hash matches; it does not affect
            // messages or presets.
            boolean forceCompleteRefresh = intent.getBooleanExtra(FORCE_COMPLETE_REFRESH, false);
            if (forceCompleteRefresh || isProductUpdateRequired(manifest.product_hash)) {
                downloadProducts(productPeer, manifest.product_hash);
            }

            /**
             * Delete invalid favorite entries:
             * 1. entry does not reference valid product ID
             */
            Peer peer = new FavoritePeer(getApplicationContext(), mDatabaseProvider);
            // Removes this backend's favorites whose product id is not among the visible products.
            final String selectDeleteQuery =
                    "DELETE FROM favorite WHERE "
                            + FavoritePeer.Columns.BACKEND_KEY.columnName + " = ? AND "
                            + FavoritePeer.Columns.FAVORITE_PRODUCT_ID.columnName
                            + " NOT IN (SELECT product_id FROM product WHERE "
                            + ProductPeer.Visibility.VISIBLE.sqlValue + ")";
            final String[] selectArgs = new String[]{BackendProvider.get().getAppId()};
            Cursor result = null;
            try {
                result = peer.database.rawQuery(selectDeleteQuery, selectArgs);
                // rawQuery runs its statement lazily; getCount forces it to execute, so the DELETE
                // takes effect before the cursor is closed.
                result.getCount();
            } finally {
                if (result != null) {
                    result.close();
                }
            }

            /**
             * 2. relation does not reference a visible product or an existing category
             */
            if (DatabaseHelper.DEBUG) {
                // Runs only when DatabaseHelper.DEBUG is set. Drops relations that point at hidden
                // or missing products or at unknown categories.
                final CategoryRelationPeer categoryRelationPeer =
                        new CategoryRelationPeer(productPeer.context, productPeer.databaseProvider);
                final String queryRelation =
                        "DELETE FROM category_product_relation"
                                + " WHERE product NOT IN (SELECT product_id FROM product WHERE "
                                + ProductPeer.Visibility.VISIBLE.sqlValue + "= 1)"
                                + " OR category NOT IN (SELECT category_id FROM category)";
                result = null;
                try {
                    result = categoryRelationPeer.database.rawQuery(queryRelation, null);
                    result.getCount();
                } finally {
                    if (result != null) {
                        result.close();
                    }
                }
            }

            if (isProductPresetdUpdateRequired(manifest.product_presets_hash)) {
                downloadProductPresets(manifest.product_presets_hash);
            }

            // Runs for every non-null manifest, whatever the hashes say.
            startResourceService(getApplicationContext(), currentBackend, manifest);

            // Stores the fixed version string and its date when the stored value differs,
            // including when none is stored; later syncs leave both alone.
            if (!"2018.03".equals(SharedPrefs.strings.get(this, lastTicketeosVersionPrefKey.key,
                    null))) {
                SharedPrefs.strings.put(this, lastTicketeosVersionPrefKey.key, "2018.03");
                SharedPrefs.strings.put(this, MobileShopPrefKey.TICKEOS_VERSION_DATE.key,
                        String.valueOf(SyncHelper.getVersionDate(this)));
            }

            super.handleIntent(intent);

        } else {
            // A null manifest skips all storing and super.handleIntent, so the last-sync time
            // stays as it was.
            LogUtils.logMessage(Log.ERROR, TAG, "Returned " + Manifest.class.getSimpleName() + " object is null");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service launched with startForegroundService must call startForeground soon after
            // it starts, so this is done at once on Android O and later.
            startForeground(2222, buildForegroundNotification());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static intent makes stop do nothing once the service has ended.
        sIntent = null;
        super.onDestroy();
    }

    @Override
    public void sendSuccessResult(final Intent executedIntent) {
        // Sends result code 1 with the standard result bundle to the receiver taken from the
        // executed intent.
        sendResult(getReceiver(executedIntent), 1, getServiceResultBundle());
    }

    private Notification buildForegroundNotification() {
        NotificationCompat.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, so the builder is given one; older
            // versions use the constructor without a channel.
            b = new NotificationCompat.Builder(this, LogUtils.getChannelId(this));
        } else {
            b = new NotificationCompat.Builder(this);
        }

        b.setOngoing(true)
                .setContentTitle(getString(R.string.notification_download_resources_title))
                .setContentText(getString(R.string.notification_download_resources_message))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.notification_download_resources_title));
        return b.build();
    }
}
