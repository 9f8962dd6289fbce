/*
 * Brings a SQLite database from an older schema version up to DATABASE_VERSION, one step at a
 * time. migrate reads db.version and runs every step whose threshold is at or above the current
 * version, in ascending order. After each step it writes the reached version back, so a failure
 * leaves the database marked at the last finished step. Most steps first read the table's current
 * columns and add only the missing ones. One step rebuilds the favorite table to turn numeric
 * product ids into serialized ProductIdentifier values, and two steps clear sync timestamps in
 * shared preferences.
 */
package de.rendavia.mticket.database.migration

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.database.DatabaseProvider
import de.rendavia.mticket.model.cartprice.CartProduct
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefsWrapper

/**
 * Takes the preferences wrapper only because the 29 and 45 steps remove stored sync timestamps.
 */
class LegacyMigrations(
    private val sharedPrefs: SharedPrefsWrapper,
) {

    /**
     * Worked example: a database at version 30 skips the branches up to 29, then runs the 32, 38,
     * 40, 45, 46 and 47 steps and is finally stamped 53. Versions between thresholds fall into the
     * next step, so 25 and 26 both run the 26 step.
     */
    fun migrate(db: SQLiteDatabase) {
        var oldVersion = db.version

        try {
            // Versions 23 and below get no changes at all and keep their version number, so later
            // steps can rely on the 24 layout.
            if (oldVersion <= 23) {
                LogCat.w(LegacyMigrations.TAG, "Database is too old to be migrated!")
                return
            }
            // The comparisons are inclusive, so a database already at 24 runs this step again; the
            // column check inside keeps that from adding a duplicate column.
            if (oldVersion <= 24) {
                upgradeTableTicketUserAddBackendKey(db)
                oldVersion = 24
                db.version = oldVersion
            }

            if (oldVersion <= 26) {
                upgradeTableFavoritesAddProductRefAndPath(db)
                db.version = 26
                oldVersion = 26
            }

            if (oldVersion <= 27) {
                upgradeTableTicketMetaColumnMastertype(db)
                db.version = 27
                oldVersion = 27
            }

            // This step changes no table; it only forgets the last manifest sync time kept in
            // preferences.
            if (oldVersion <= 29) {
                val lastManifestSync = MobileShopPrefKey.LAST_MANIFEST_SYNC
                sharedPrefs.removePreference(lastManifestSync)
                oldVersion = 29
                db.version = oldVersion
            }

            if (oldVersion <= 32) {
                upgradeTableTicketMetaPriceVatCurrency(db)
                db.version = 32
                oldVersion = 32
            }

            if (oldVersion <= 38) {
                upgradeTableTicketMetaColumnDeviceIdentifier(db)
                oldVersion = 38
                db.version = oldVersion
            }

            if (oldVersion <= 40) {
                updateProductIdentifierInFavorites(db)
                oldVersion = 40
                db.version = oldVersion
            }

            if (oldVersion <= 45) {
                updateTableBaseTicketMetaAddNextActions(db)
                oldVersion = 45
                db.version = oldVersion
            }

            // An error in this one step is logged and swallowed, so the version still advances to
            // 46 and the 47 step still runs.
            if (oldVersion <= 46) {
                try {
                    updateTableFavoriteAddNextAction(db)
                } catch (t: Throwable) {
                    LogCat.e(TAG, "favorite add next action migration failed")
                }
                oldVersion = 46
                db.version = oldVersion
            }

            if (oldVersion <= 47) {
                updateTableBaseTicketMetaAddActivationAndReturnTripValidity(db)
                oldVersion = 47
                db.version = oldVersion
            }

            // No schema work exists between 47 and DATABASE_VERSION, so the version jumps straight
            // to 53.
            db.version = DATABASE_VERSION
        } catch (t: Throwable) {
            // The error is logged but not rethrown, so migrate returns normally. oldVersion holds
            // the value last assigned to it, which is the last finished step or the starting
            // version.
            LogCat.stackTrace(TAG, "legacy migration failed at version $oldVersion", t)
        }
    }

    @Suppress("SqlNoDataSourceInspection")
    private fun createTableFavorite(db: SQLiteDatabase) {
        // Builds the post-rebuild favorite layout, with the product identifier stored as NOT NULL
        // text. It is used only by updateProductIdentifierInFavorites after the old table has been
        // renamed away. The next_action columns are not part of this layout; the 46 step adds them
        // later.
        db.execSQL(
            "CREATE TABLE " + FavoritePeer.TABLE_NAME
                    + "( " + FavoritePeer.Columns.FAVORITE_ID + " INTEGER PRIMARY KEY"
                    + ", " + FavoritePeer.Columns.BACKEND_KEY + " TEXT"
                    + ", " + FavoritePeer.Columns.FAVORITE_ORDER + " INTEGER"
                    + ", " + FavoritePeer.Columns.FAVORITE_NAME + " TEXT"
                    + ", " + FavoritePeer.Columns.FAVORITE_PRODUCT_IDENTIFIER + " TEXT NOT NULL"
                    + ", " + FavoritePeer.Columns.PRODUCT_REF + " TEXT"
                    + ", " + FavoritePeer.Columns.PRODUCT_PATH + " TEXT"
                    + ", " + FavoritePeer.Columns.FAVORITE_FIELD_VALUES + " TEXT"
                    + ", " + FavoritePeer.Columns.FAVORITE_FIELD_SUMMARY + " TEXT"
                    + " );"
        )
    }

    @SuppressLint("Range")
    private fun updateProductIdentifierInFavorites(db: SQLiteDatabase) {
        // Runs only while the old integer favorite_product_id column still exists, so a table that
        // has already been rebuilt is left alone.
        val favoriteColumns = DatabaseProvider.getTableColumns(db, FavoritePeer.TABLE_NAME)
        if (!favoriteColumns.contains(FavoritePeer.Columns.FAVORITE_PRODUCT_ID_OLD)) {
            return
        }
        // Rebuild order: drop the trigger, rename the table to favorite_old, create the new table,
        // copy the rows over, then drop favorite_old.
        db.execSQL("DROP TRIGGER IF EXISTS fk_insert_favorite_favorite_product_id")
        db.execSQL("ALTER TABLE ${FavoritePeer.TABLE_NAME} RENAME TO ${FavoritePeer.TABLE_NAME}_old")
        createTableFavorite(db)

        // The query reads product_ref and product_path from the old table; migrate's 26 step has
        // already added them by the time this runs.
        val cursor = db.rawQuery(
            "SELECT " +
                    "${FavoritePeer.Columns.FAVORITE_ID}, " +
                    "${FavoritePeer.Columns.BACKEND_KEY}, " +
                    "${FavoritePeer.Columns.FAVORITE_ORDER}, " +
                    "${FavoritePeer.Columns.FAVORITE_NAME}, " +
                    "${FavoritePeer.Columns.FAVORITE_PRODUCT_ID_OLD}, " +
                    "${FavoritePeer.Columns.PRODUCT_REF}, " +
                    "${FavoritePeer.Columns.PRODUCT_PATH}, " +
                    "${FavoritePeer.Columns.FAVORITE_FIELD_VALUES}, " +
                    "${FavoritePeer.Columns.FAVORITE_FIELD_SUMMARY} " +
                    "FROM ${FavoritePeer.TABLE_NAME}_old",
                null,
            )

        // A single ContentValues instance is reused for every row and cleared at the start of each
        // iteration, so no value carries over between rows.
        val values = ContentValues()
        while (cursor.moveToNext()) {
            values.clear()
            val productIdInt =
                cursor.getInt(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_PRODUCT_ID_OLD))
            // Example: an old product id 1234 becomes ProductIdentifier with the two fixed leading
            // values and the id "1234", stored below as its serialized JSON.
            val productIdentifier =
                ProductIdentifier("TICKeos", "tickeos", productIdInt.toString())

            val baseProduct =
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_FIELD_VALUES))

            // A null column reaches Gson as the text "null", which parses to null. That row then
            // keeps its raw value in the field-values column instead of re-serialized JSON.
            val cartProduct: CartProduct? =
                GsonUtils.getGson().fromJson(baseProduct.toString(), CartProduct::class.java)
            if (cartProduct != null) {
                // The cart product and each of its sub-products get an identifier built from their
                // own productId, with the other constructor parameters left at their defaults.
                cartProduct.productIdentifier =
                    ProductIdentifier(
                        id = cartProduct.productId.toString(),
                    )

                // subProducts is a map; map yields its entries with the values changed in place,
                // and associate rebuilds a map with the same keys.
                val updatedSubProducts = cartProduct.subProducts?.map { subProduct ->
                    subProduct.value.productIdentifier = ProductIdentifier(
                        id = subProduct.value.productId.toString(),
                    )
                    subProduct
                }?.associate { it.key to it.value }

                cartProduct.subProducts = updatedSubProducts
            }

            // The original favorite_id is copied over unchanged, so row ids stay the same after
            // the rebuild.
            values.put(
                FavoritePeer.Columns.FAVORITE_ID,
                cursor.getInt(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_ID)),
            )
            values.put(
                FavoritePeer.Columns.BACKEND_KEY,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.BACKEND_KEY)),
            )
            values.put(
                FavoritePeer.Columns.FAVORITE_ORDER,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_ORDER)),
            )
            values.put(
                FavoritePeer.Columns.FAVORITE_NAME,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_NAME)),
            )
            // The new NOT NULL column takes the identifier built above rather than the old
            // integer.
            values.put(
                FavoritePeer.Columns.FAVORITE_PRODUCT_IDENTIFIER,
                productIdentifier.serializedJsonString,
            )
            values.put(
                FavoritePeer.Columns.PRODUCT_REF,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.PRODUCT_REF)),
            )
            values.put(
                FavoritePeer.Columns.PRODUCT_PATH,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.PRODUCT_PATH)),
            )
            // If the JSON parsed, the updated cart product is written back; otherwise the original
            // text is copied unchanged.
            values.put(
                FavoritePeer.Columns.FAVORITE_FIELD_VALUES,
                if (cartProduct != null) GsonUtils.getGson().toJson(cartProduct) else baseProduct,
            )
            values.put(
                FavoritePeer.Columns.FAVORITE_FIELD_SUMMARY,
                cursor.getString(cursor.getColumnIndex(FavoritePeer.Columns.FAVORITE_FIELD_SUMMARY)),
            )

            db.insert(FavoritePeer.TABLE_NAME, null, values)
        }

        // The cursor over favorite_old is closed before that table is dropped.
        cursor.close()
        db.execSQL("DROP TABLE ${FavoritePeer.TABLE_NAME}_old")
    }

    /**
     * The column list is read once, and each of the three columns is added on its own only if it
     * is missing, so a table with some of them gets only the rest.
     */
    private fun updateTableBaseTicketMetaAddActivationAndReturnTripValidity(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketMetaPeer.TABLE_NAME)
        if (!columns.contains(TicketMetaPeer.Columns.ACTIVATION)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.ACTIVATION} TEXT;")
        }
        if (!columns.contains(TicketMetaPeer.Columns.RETURN_TRIP_VALIDITY_BEGIN)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.RETURN_TRIP_VALIDITY_BEGIN} INTEGER;")
        }
        if (!columns.contains(TicketMetaPeer.Columns.RETURN_TRIP_VALIDITY_END)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.RETURN_TRIP_VALIDITY_END} INTEGER;")
        }
    }

    private fun updateTableBaseTicketMetaAddNextActions(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketMetaPeer.TABLE_NAME)
        // The ticket sync timestamp is removed only when this call actually adds the column, not
        // when the column already exists.
        if (!columns.contains(TicketMetaPeer.Columns.NEXT_ACTIONS)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.NEXT_ACTIONS} TEXT;")
            sharedPrefs.removePreference(MobileShopPrefKey.LAST_TICKET_SYNC)
        }
    }

    /**
     * Called only from the 46 step, where any error it throws is caught and logged.
     */
    private fun updateTableFavoriteAddNextAction(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, FavoritePeer.TABLE_NAME)
        if (!columns.contains(FavoritePeer.Columns.NEXT_ACTION_TYPE)) {
            db.execSQL("ALTER TABLE ${FavoritePeer.TABLE_NAME} ADD COLUMN ${FavoritePeer.Columns.NEXT_ACTION_TYPE} TEXT;")
        }
        if (!columns.contains(FavoritePeer.Columns.NEXT_ACTION)) {
            db.execSQL("ALTER TABLE ${FavoritePeer.TABLE_NAME} ADD COLUMN ${FavoritePeer.Columns.NEXT_ACTION} TEXT;")
        }
    }

    /**
     * Adds the two text columns that the 40 step later reads from the old favorite table.
     */
    private fun upgradeTableFavoritesAddProductRefAndPath(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, FavoritePeer.TABLE_NAME)
        if (!columns.contains(FavoritePeer.Columns.PRODUCT_REF)) {
            db.execSQL("ALTER TABLE ${FavoritePeer.TABLE_NAME} ADD COLUMN ${FavoritePeer.Columns.PRODUCT_REF} TEXT;")
        }
        if (!columns.contains(FavoritePeer.Columns.PRODUCT_PATH)) {
            db.execSQL("ALTER TABLE ${FavoritePeer.TABLE_NAME} ADD COLUMN ${FavoritePeer.Columns.PRODUCT_PATH} TEXT;")
        }
    }

    /**
     * Adds the column without a declared type, which SQLite accepts.
     */
    private fun upgradeTableTicketMetaColumnDeviceIdentifier(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketMetaPeer.TABLE_NAME)
        if (!columns.contains(TicketMetaPeer.Columns.DEVICE_IDENTIFIER)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.DEVICE_IDENTIFIER}")
        }
    }

    /**
     * Like the device identifier step, this adds an untyped column only when it is missing.
     */
    private fun upgradeTableTicketMetaColumnMastertype(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketMetaPeer.TABLE_NAME)
        if (!columns.contains(TicketMetaPeer.Columns.MASTER_TYPE)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.MASTER_TYPE}")
        }
    }

    /**
     * Adds price, vat and currency as untyped columns, each only if that column is absent.
     */
    private fun upgradeTableTicketMetaPriceVatCurrency(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketMetaPeer.TABLE_NAME)
        if (!columns.contains(TicketMetaPeer.Columns.PRICE)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.PRICE}")
        }
        if (!columns.contains(TicketMetaPeer.Columns.VAT)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.VAT}")
        }
        if (!columns.contains(TicketMetaPeer.Columns.CURRENCY)) {
            db.execSQL("ALTER TABLE ${TicketMetaPeer.TABLE_NAME} ADD COLUMN ${TicketMetaPeer.Columns.CURRENCY}")
        }
    }

    /**
     * Adds backend_key as text to ticketuser; this is the first step that runs for versions 24 and
     * above.
     */
    private fun upgradeTableTicketUserAddBackendKey(db: SQLiteDatabase) {
        val columns = DatabaseProvider.getTableColumns(db, TicketUserPeer.TABLE_NAME)
        if (!columns.contains(TicketUserPeer.Columns.COLUMN_BACKEND_KEY)) {
            db.execSQL("ALTER TABLE ${TicketUserPeer.TABLE_NAME} ADD COLUMN ${TicketUserPeer.Columns.COLUMN_BACKEND_KEY} TEXT;")
        }
    }

    companion object {

        const val TAG = "LegacyMigrations"
        /**
         * The value migrate stamps at the end; it is higher than the last step threshold of 47.
         */
        private const val DATABASE_VERSION = 53
    }

    /**
     * Table and column names for the favorite table. FAVORITE_PRODUCT_ID_OLD names the pre-rebuild
     * integer column and is used only to detect and read that layout.
     */
    object FavoritePeer {

        const val TABLE_NAME = "favorite"

        object Columns {
            const val FAVORITE_ID = "favorite_id"
            const val BACKEND_KEY = "backend_key"
            const val FAVORITE_NAME = "favorite_name"
            const val FAVORITE_PRODUCT_IDENTIFIER = "favorite_product_identifier"
            const val FAVORITE_ORDER = "favorite_order"
            const val NEXT_ACTION_TYPE = "next_action_type"
            const val NEXT_ACTION = "next_action"

            const val FAVORITE_PRODUCT_ID_OLD = "favorite_product_id"
            const val PRODUCT_REF = "product_ref"
            const val PRODUCT_PATH = "product_path"
            const val FAVORITE_FIELD_VALUES = "favorite_field_values"
            const val FAVORITE_FIELD_SUMMARY = "favorite_field_summary"
        }
    }

    /**
     * Column names for ticket_meta that the steps add when they are absent.
     */
    object TicketMetaPeer {

        const val TABLE_NAME = "ticket_meta"

        object Columns {
            const val NEXT_ACTIONS = "next_actions"
            const val DEVICE_IDENTIFIER = "device_identifier"
            const val MASTER_TYPE = "master_type"
            const val PRICE = "price"
            const val VAT = "vat"
            const val CURRENCY = "currency"
            const val ACTIVATION = "activation"
            const val RETURN_TRIP_VALIDITY_BEGIN = "return_trip_validity_begin"
            const val RETURN_TRIP_VALIDITY_END = "return_trip_validity_end"
        }
    }

    /**
     * The single column that the 24 step adds to ticketuser.
     */
    object TicketUserPeer {

        const val TABLE_NAME = "ticketuser"

        object Columns {
            const val COLUMN_BACKEND_KEY = "backend_key"
        }
    }
}
