/*
 * Copies each row of the old storage table into StorageRepository, keyed by the row's name column,
 * and then drops the table. A failing row is logged and skipped, so one bad row does not stop the
 * rest. A failing query ends the migration without dropping anything.
 */
package de.rendavia.mticket.database.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.StorageRepository
import kotlin.coroutines.cancellation.CancellationException

class SQLiteToStorageMigration(
    private val db: SQLiteDatabase,
    private val storageRepository: StorageRepository
) {

    /**
     * The item is built from the key, value and updated_at columns. A missing column throws here,
     * and migrate handles that as a skipped row.
     */
    private fun readRow(cursor: Cursor): StorageItem {
        return StorageItem(
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STORAGE_KEY)),
            cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STORAGE_VALUE)),
            cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_STORAGE_UPDATED_AT))
        )
    }

    suspend fun migrate() {
        try {
            val cursor = db.query(TABLE_NAME, null, null, null, null, null, null)
            while (cursor.moveToNext()) {
                try {
                    val peerId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_STORAGE_NAME))
                    val storageItem = readRow(cursor)
                    storageRepository.saveItem(peerId, storageItem)
                } catch (t: Throwable) {
                    // Cancellation is rethrown so the calling coroutine still stops, while every
                    // other error only skips this row.
                    if (t is CancellationException) throw t
                    LogCat.stackTrace(TAG, SQLiteToRoomMigrationHelper.LOG_MSG_ROW_SKIPPED, t)
                }
            }
            // This runs even when every row was skipped, so any rows that were not saved are lost
            // with the table.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        } catch (e: SQLiteException) {
            LogCat.d(TAG, SQLiteToRoomMigrationHelper.LOG_MSG_TABLE_SKIPPED)
        }
    }

    companion object {

        private const val TABLE_NAME = "storage"

        private const val COLUMN_STORAGE_NAME = "name"
        private const val COLUMN_STORAGE_KEY = "key"
        private const val COLUMN_STORAGE_VALUE = "value"
        private const val COLUMN_STORAGE_UPDATED_AT = "updated_at"

        const val TAG = "SQLiteToStorageMigration"
    }

}
