/*
 * Keeps the app's SQLite schema for mTicket.db as a SQLiteOpenHelper, with one shared instance
 * handed out by getInstance. A new file gets onCreate's fixed sequence of table-creation steps. An
 * older file goes through onUpgrade, whose fall-through switch applies one step per version, from
 * the stored number up to 53. Downgrades, unknown old versions and any SQLException during a step
 * all end the same way: every trigger and table listed in sqlite_master is dropped and onCreate
 * runs again. onConfigure and onOpen decide when foreign keys are enforced, and a static flag lets
 * callers ask whether an upgrade or downgrade touched the schema.
 */
package de.rendavia.mticket.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Class managing the database schema
 *
 */
public class DatabaseProvider extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseProvider";

    /**
     * Assigned only in getInstance, with the application context. addProductIdentifier and upgrade
     * step 29 read it for SharedPrefs. They can rely on it being set, because the constructor is
     * private, so an instance, and with it any upgrade, exists only after getInstance has stored
     * it.
     */
    private static WeakReference<Context> sContext;                          // the Context instance

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DatabaseProvider sInstance;                              // Singleton
    /**
     * onUpgrade sets this to true before running any step, so it stays true even when a step fails
     * and the database is rebuilt; onDowngrade sets it too.
     */
    private static boolean sDatabaseChanged;

    /** Id value meaning that no id is set */
    public static final int ID_NONE = -1;

    private static final String DATABASE_NAME = "mTicket.db";
    /**
     * Each case in onUpgrade lifts the schema by one version, and case 52 is the last one before
     * the break. When this number rises, the previous value needs its own case added before that
     * break. Otherwise databases at that version land in default and are wiped and recreated.
     */
    private static final int DATABASE_VERSION = 53;

    private static final String TABLE_NAME_BLOCK = "layout_block";
    private static final String TABLE_NAME_FIELD = "layout_field";

    private DatabaseProvider(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized, so two threads cannot both see a null instance and build two helpers. Only the
     * first call's context is used: its application context is stored, and the contexts passed to
     * later calls are ignored.
     */
    public synchronized static DatabaseProvider getInstance(Context context) {
        if (sInstance == null) {
            sContext = new WeakReference<>(context.getApplicationContext());
            sInstance = new DatabaseProvider(sContext.get());
        }
        return sInstance;
    }

    /**
     * Adds the product identifier column to all necessary tables
     *
     * @param database The database
     */
    private static void addProductIdentifier(SQLiteDatabase database) {
        // Drop manifest values
        SharedPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);
        SharedPrefs.removeValue(sContext.get(), MobileShopPrefKey.PRODUCT_HASH);

        // Delete data
        database.delete("widgetitem", null, null);

        // The table must be gone before createTableAppWidgetItem runs, because that CREATE TABLE
        // has no IF NOT EXISTS. Left in place, it would throw SQLException, and onUpgrade's catch
        // would then rebuild the whole database.
        database.execSQL("DROP TABLE widgetitem");

        // Recreate tables with new structure
        createTableAppWidgetItem(database);
        createTablePersonalTopSeller(database);
        createTableCredit(database);
    }

    private static void createTableInvocation(SQLiteDatabase database) {
    }

    /**
     * Updates the favorites table
     *
     * @param database The database
     */
    private static void updateProductIdentifierInFavorites(SQLiteDatabase database) {
    }

    private void updateTableBaseTicketMetaAddNextActions(SQLiteDatabase database) {
    }

    private void updateTableFavoriteAddNextAction(SQLiteDatabase database) {
    }

    private void updateTableBaseTicketMetaAddActivationAndReturnTripValidity(SQLiteDatabase database) {
    }

    private void updateTablePersonalTopSellerAddNextAction(SQLiteDatabase database) {
    }


    private void upgradeTableProductAddStartingPrice(SQLiteDatabase database) {

    }

    private void upgradeTableProductAddDivergentPriceHint(SQLiteDatabase database) {

    }

    private void upgradeTableProductAddMasterType(SQLiteDatabase database) {

    }

    private void upgradeTableProductAddContingentationRequired(SQLiteDatabase database) {

    }

    private void upgradeTableProductAddExternalIdAndProcessChangeRelation(SQLiteDatabase database) {

    }

    private static void upgradeTableProductAddNextAction(SQLiteDatabase database) {
    }

    private static void createTableCredit(SQLiteDatabase database) {
    }

    private static void createTableResourceHash(SQLiteDatabase database) {
    }

    private static void createTableProduct(SQLiteDatabase database) {
    }

    private static void createTableFavorite(SQLiteDatabase database) {
    }

    private static void createTableTicket(SQLiteDatabase database) {
    }

    private static void createTableTicketMeta(SQLiteDatabase database) {
    }

    private static void createTableTicketUser(SQLiteDatabase database) {
    }

    private static void createTableHtaccessStorage(SQLiteDatabase database) {
    }

    private static void createTableLogMessages(SQLiteDatabase database) {
    }

    private static void createTableResource(SQLiteDatabase database) {
    }

    private static void createTableTConnectServers(SQLiteDatabase database) {
    }

    private static void upgradeTableLocationAddBackendColumn(SQLiteDatabase database) {
    }

    private static void upgradeTableProductAddTicketDescriptionHtml(SQLiteDatabase database) {
    }

    /**
     * Every column except widget_id has no declared type, so SQLite keeps whatever value type is
     * written. widget_id is a plain PRIMARY KEY rather than INTEGER PRIMARY KEY, so it is not an
     * alias for the rowid. onCreate and upgrade step 26 both call this, and without IF NOT EXISTS
     * it throws if appwidget already exists.
     */
    private static void createTableWidget(SQLiteDatabase database) {
        final String sql = "CREATE TABLE appwidget (widget_id PRIMARY KEY, width, height, type)";
        database.execSQL(sql);
    }

    /**
     * Creates the widget item table
     *
     * @param database The database
     */
    private static void createTableAppWidgetItem(SQLiteDatabase database) {
        // _ID INTEGER PRIMARY KEY aliases the rowid, so an insert without an _ID gets the next
        // free number; the other columns are untyped.
        final String sql = "CREATE TABLE widgetitem (_ID INTEGER PRIMARY KEY, position, type, state, title, subtitle, object_identifier, price, locname, data)";
        database.execSQL(sql);
    }

    private static void createTablePersonalTopSeller(SQLiteDatabase database) {
    }

    private static void upgradeTableTConnectServersAddRegistrationDoneUri(SQLiteDatabase database) {
    }

    /**
     * Queries the table with a limit of 0 rows, so only the column names are read
     *
     * @param database The database
     * @param tableName The table to inspect
     * @return Names of table columns
     */
    public static List<String> getTableColumns(SQLiteDatabase database, String tableName) {

        List<String> tableColumns = new ArrayList<>();

        // The column names come from the result's shape, not its rows, so an empty table still
        // reports all of them. try-with-resources closes the cursor even if reading the names
        // throws.
        try (Cursor cursor = database.query(tableName,
                null /* columns */, null /* selection */, null, null, null, null, "0")) {
            for (String columnName : cursor.getColumnNames()) {
                tableColumns.add(columnName);
            }
        }
        return tableColumns;
    }

    /**
     * get list of all table names in reverse order of sqlite_master
     *
     * @param database The database
     * @return Names of the data tables
     */
    private static List<String> getTableNames(SQLiteDatabase database) {
        List<String> tableNames = new ArrayList<>();

        // sqlite_master lists every schema object; filtering on type 'table' leaves out indexes,
        // views and triggers.
        try (Cursor cursor = database.query(
                "sqlite_master",
                new String[]{"name"},
                "type = ?",
                new String[]{"table"},
                null,
                null,
                null)) {

            while (cursor.moveToNext()) {
                // getColumnIndex returns -1 when the column is missing, so such a row is skipped
                // instead of being read at an invalid index.
                int idx = cursor.getColumnIndex("name");
                if (idx > -1) {
                    tableNames.add(cursor.getString(idx));
                }
            }

            // remove non data table names
            tableNames.remove("android_metadata");
            tableNames.remove("sqlite_sequence");
        }

        // reverse the order so the last listed table comes first
        Collections.reverse(tableNames);
        // With foreign keys on, DROP TABLE first deletes the table's rows and fails if other
        // tables still point at them, so drop order matters. When sqlite_master lists tables in
        // creation order, the reversal drops the later ones first.
        return tableNames;
    }

    /**
     * Same query as getTableNames, but for type 'trigger', with no names filtered out and no
     * reordering; each trigger is dropped on its own, so order does not matter to dropTriggers.
     */
    private static List<String> getTriggerNames(SQLiteDatabase database) {
        List<String> triggerNames = new ArrayList<>();

        try (Cursor cursor = database.query(
                "sqlite_master",
                new String[]{"name"},
                "type = ?",
                new String[]{"trigger"},
                null,
                null,
                null)) {

            while (cursor.moveToNext()) {
                int idx = cursor.getColumnIndex("name");
                if (idx > -1) {
                    triggerNames.add(cursor.getString(idx));
                }
            }
        }

        return triggerNames;
    }

    /**
     * Drops every user table, including any that onCreate would not recreate, leaving an empty
     * schema for onCreate.
     */
    private static void dropAllTables(SQLiteDatabase database) {

        List<String> tableNames = getTableNames(database);
        dropTables(database, tableNames);
    }

    @SuppressLint("NewApi")
    private static void dropTables(SQLiteDatabase database, List<String> tableNames) {

        for (String tableName : tableNames) {
            // IF EXISTS lets the list name tables that are already gone, as in upgrade step 43.
            // Names are joined into the SQL unquoted, so each must be a valid bare identifier.
            database.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    private static void upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(SQLiteDatabase database) {
    }

    private static void upgradeTableTicketUserAddBackendKey(SQLiteDatabase database) {
    }

    private void upgradeTableTicketMetaColumnMastertype(SQLiteDatabase database) {
    }

    private static void upgradeTableFavoritesAddProductRefAndPath(SQLiteDatabase database) {

    }

    private void upgradeTConnectServerErrorParameters(SQLiteDatabase database) {

    }

    private void upgradeTableTicketMetaColumnDeviceIdentifier(SQLiteDatabase database) {

    }

    private static void createTableMessage(SQLiteDatabase database) {

    }

    private static void createTableMessageHistory(SQLiteDatabase database) {

    }

    private void upgradeTableTicketMetaPriceVatCurrency(SQLiteDatabase database) {

    }

    private void createTableTrip(SQLiteDatabase database) {
    }
    private static void upgradeTableTripAddValidityText(SQLiteDatabase database) {
    }
    private void createTableStorage(SQLiteDatabase database) {
    }

    private static void dropAllTriggers(SQLiteDatabase database) {
        List<String> triggerNames = getTriggerNames(database);
        dropTriggers(database, triggerNames);
    }

    private static void dropTriggers(SQLiteDatabase database, List<String> triggerNames) {
        for (String triggerName : triggerNames) {
            // IF EXISTS skips trigger names that a given database does not have, which step 44
            // depends on.
            database.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
        }
    }

    public static boolean hasDatabaseStructureChanged() {
        return sDatabaseChanged;
    }

    @Override
    public synchronized void close() {
    }

    /**
     * Both accessors only add this instance's lock around the SQLiteOpenHelper call. On first use,
     * that call opens the file and runs onConfigure, then onCreate, onUpgrade or onDowngrade as
     * needed, then onOpen.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);

        // getVersion reads the version stored in the file before any upgrade or downgrade, and a
        // new file reports 0, which enables the keys. A stored version above 53 means onDowngrade
        // is about to drop every table. With the keys off, those drops cannot fail on references
        // between tables.
        if (db.getVersion() > DATABASE_VERSION) {
            db.setForeignKeyConstraintsEnabled(false);
        } else {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on an empty schema: for a new file, and after onDowngrade, the default case or
        // onUpgrade's catch have dropped everything. Steps whose CREATE TABLE lacks IF NOT EXISTS
        // would fail if any table were left behind.
        createTableProduct(db);
        createTableFavorite(db);
        createTableTicket(db);
        createTableTicketMeta(db);
        createTableHtaccessStorage(db);
        createTableLogMessages(db);
        createTableResource(db);
        createTableResourceHash(db);
        createTableInvocation(db);
        createTableTicketUser(db);
        createTableCredit(db);
        createTableTConnectServers(db);
        createTableWidget(db);
        createTableAppWidgetItem(db);
        createTablePersonalTopSeller(db);
        createTableMessage(db);
        createTableMessageHistory(db);
        createTableStorage(db);
        createTableTrip(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The two versions are not used: triggers go first, then tables, then onCreate builds the
        // current schema, so every stored row is lost.
        sDatabaseChanged = true;
        dropAllTriggers(db);
        dropAllTables(db);
        onCreate(db);
    }

    @SuppressLint("NewApi")
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        db.needUpgrade(DATABASE_VERSION);

        // Keys are switched on again here because onConfigure leaves them off when a downgrade is
        // pending; read-only connections skip this.
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // a failing upgrade step recreates the whole database
        try {
            sDatabaseChanged = true;

            if (oldVersion > newVersion) { // downgrade
                onDowngrade(db, oldVersion, newVersion);
            } else {
                // The switch jumps to the stored version and, with no break between cases, runs
                // every later step up to case 52's break. For example, oldVersion 49 runs
                // createTableStorage, upgradeTableTConnectServersAddRegistrationDoneUri,
                // createTableTrip and upgradeTableTripAddValidityText: one step for each version
                // from 49 up to 53.
                switch (oldVersion) {
                    case 24:
                        upgradeTableTicketUserAddBackendKey(db);

                    case 25:
                        createTableTConnectServers(db);

                    case 26:
                        createTableWidget(db);
                        createTableAppWidgetItem(db);
                        // new favorites table structure with product ref and path column
                        upgradeTableFavoritesAddProductRefAndPath(db);

                    case 27:
                        upgradeTableTicketMetaColumnMastertype(db);

                    case 28:
                        upgradeTConnectServerErrorParameters(db);

                    case 29:
                        // force a fresh manifest sync
                        SharedPrefs.removeValue(sContext.get(), MobileShopPrefKey.LAST_MANIFEST_SYNC);

                    case 30:
                        upgradeTableProductAddStartingPrice(db);

                    case 31:
                        upgradeTableLocationAddBackendColumn(db);

                    case 32:
                        upgradeTableTicketMetaPriceVatCurrency(db);

                    case 33:
                        upgradeTableProductAddColumPurchaseOnlyWithProductVoucher(db);

                    case 34:
                        createTablePersonalTopSeller(db);

                    case 35:
                        upgradeTableProductAddDivergentPriceHint(db);
                        createTableMessage(db);
                        createTableMessageHistory(db);

                    case 36:
                        upgradeTableProductAddExternalIdAndProcessChangeRelation(db);

                    case 37:
                        upgradeTableProductAddContingentationRequired(db);

                    case 38:
                        upgradeTableTicketMetaColumnDeviceIdentifier(db);

                    case 39:
                        upgradeTableProductAddMasterType(db);

                    case 40:
                        // For databases older than 40, widgetitem was created in step 26 and is
                        // dropped and recreated here. This step also clears the manifest sync and
                        // product hash preferences.
                        addProductIdentifier(db);
                        updateProductIdentifierInFavorites(db);

                    case 41:
                        upgradeTableProductAddTicketDescriptionHtml(db);
                    case 42:
                        upgradeTableProductAddNextAction(db);
                    case 43:
                        List<String> tableNames43 = Arrays.asList(
                                "category",
                                "category_product_relation"

                        );
                        // Step 43 removes the category tables; dropTables uses IF EXISTS, so
                        // databases that never had them pass.
                        dropTables(db, tableNames43);
                    case 44:
                        List<String> triggerNames44 = Arrays.asList(
                                "fk_check_category_product_relation",
                                "fk_delete_category",

                                "fk_delete_category_product_relation_by_product_identifier",
                                "fk_delete_category_product_relation_by_product_id",

                                "fk_insert_category_product_relation_category",
                                "fk_insert_category_product_relation_product",
                                "fk_insert_favorite_favorite_product_id"
                        );
                        // Step 44 drops these triggers by name, one statement each.
                        dropTriggers(db, triggerNames44);
                    case 45:
                        updateTableBaseTicketMetaAddNextActions(db);
                    case 46:
                        updateTableFavoriteAddNextAction(db);
                    case 47:
                        updateTableBaseTicketMetaAddActivationAndReturnTripValidity(db);
                    case 48:
                        updateTablePersonalTopSellerAddNextAction(db);
                    case 49:
                        createTableStorage(db);

                    case 50:
                        upgradeTableTConnectServersAddRegistrationDoneUri(db);

                    case 51:
                        createTableTrip(db);

                    case 52:
                        upgradeTableTripAddValidityText(db);
                        // This is the only break, so every path that starts at a listed version
                        // ends here after step 52.
                        break;

                    // Reached for any old version outside 24–52, such as 23 or 0. The old data is
                    // discarded rather than migrated, and onCreate builds the current schema.
                    default: // unknown old versions
                        dropAllTriggers(db);
                        dropAllTables(db);
                        DatabaseProvider.this.onCreate(db);
                }
            }
        } catch (SQLException e) {
            // Any android.database.SQLException thrown by a step lands here, including the one
            // from a CREATE TABLE on an existing table. The partly upgraded schema is wiped and
            // rebuilt, and sDatabaseChanged stays true. Exceptions of other types are not caught
            // here.
            dropAllTriggers(db);
            dropAllTables(db);
            onCreate(db);
        }
    }
}
