/*
 * Moves favorites out of the SQLite favorite table into FavoriteRepository and then drops the
 * table. migrate queries every row, readRow maps each one to a BaseFavorite, and each row is
 * inserted on its own. Product identifier and next action are decoded from JSON with Gson. A row
 * that fails to read or insert is logged and skipped. If the query raises SQLiteException, for
 * example when the table does not exist, migrate returns before the drop.
 */
package de.rendavia.mticket.database.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException

import de.rendavia.mticket.buyticket.favorite.FavoriteRepository
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.product.BaseFavorite
import de.rendavia.mticket.model.product.ProductIdentifier
import de.rendavia.mticket.model.ticket.action.TicketAction

class SQLiteToFavoriteMigration(
    private val db: SQLiteDatabase,
    private val repository: FavoriteRepository,
) {

    companion object {

        const val TAG = "SQLiteToFavoriteMigration"

        private const val TABLE_NAME = "favorite"

        private const val COLUMN_FAVORITE_ID = "favorite_id"
        private const val COLUMN_FAVORITE_NAME = "favorite_name"
        private const val COLUMN_FAVORITE_PRODUCT_IDENTIFIER = "favorite_product_identifier"
        private const val COLUMN_PRODUCT_REF = "product_ref"
        private const val COLUMN_PRODUCT_PATH = "product_path"
        private const val COLUMN_FAVORITE_FIELD_SUMMARY = "favorite_field_summary"
        private const val COLUMN_NEXT_ACTION = "next_action"
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing, and migrate's per-row handler catches
     * that. The row's backend key, order, field values and next action type are not read.
     */
    private fun readRow(cursor: Cursor) = BaseFavorite().apply {
        favoriteId = cursor.getInt(
            cursor.getColumnIndexOrThrow(COLUMN_FAVORITE_ID),
        )
        favoriteName = cursor.getString(
            cursor.getColumnIndexOrThrow(COLUMN_FAVORITE_NAME),
        )
        productIdentifier = cursor
            .getString(
                cursor.getColumnIndexOrThrow(COLUMN_FAVORITE_PRODUCT_IDENTIFIER),
            )
            .let {
                GsonUtils.getGson().fromJson(it, ProductIdentifier::class.java)
            }
        productRef = cursor.getString(
            cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_REF),
        )
        productPath = cursor.getString(
            cursor.getColumnIndexOrThrow(COLUMN_PRODUCT_PATH),
        )
        favoriteJsonFieldSummary = cursor.getString(
            cursor.getColumnIndexOrThrow(COLUMN_FAVORITE_FIELD_SUMMARY),
        )
        ticketAction = cursor
            .getString(
                cursor.getColumnIndexOrThrow(COLUMN_NEXT_ACTION),
            )
            .let {
                GsonUtils.getGson().fromJson(it, TicketAction::class.java)
            }
    }

    suspend fun migrate() {
        try {
            val cursor = db.query(
                TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                null,
            )
            while (cursor.moveToNext()) {
                // The runCatching covers both reading and inserting, so one bad row neither stops
                // the loop nor prevents the drop.
                runCatching {
                    val item = readRow(cursor)
                    repository.insert(item)
                }.onFailure { error ->
                    LogCat.stackTrace(TAG, "failed to retrieve data from row -> row skipped", error)
                }
            }
        } catch (ex: SQLiteException) {
            // Returning here skips the drop, so the table stays in place whenever the query or the
            // loop raised SQLiteException.
            LogCat.d(TAG, "table does not exist -> migration skipped")
            return
        }

        try {
            // The drop runs after the loop finishes, including when individual rows were skipped,
            // so those rows are not kept anywhere.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        } catch (ex: SQLiteException) {
            LogCat.d(TAG, "table does not exist -> migration skipped")
        }
    }
}
