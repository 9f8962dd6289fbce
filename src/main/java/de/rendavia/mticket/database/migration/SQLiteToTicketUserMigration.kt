/*
 * Copies every row of the old "ticketuser" SQLite table into the ticket user repository, then
 * drops the table. Each row becomes a TicketUser built from its id, its JSON data map and an
 * optional icon blob. A row that fails to read or store is logged and skipped without stopping the
 * loop. Any SQLiteException outside the per-row handling, such as a failed query, skips the rest
 * of the migration.
 */
package de.rendavia.mticket.database.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.ticketuser.TicketUser
import de.rendavia.mticket.model.ticketuser.TicketUserRepository
import kotlin.coroutines.cancellation.CancellationException

class SQLiteToTicketUserMigration(
    private val db: SQLiteDatabase,
    private val ticketUserRepository: TicketUserRepository
) {

    suspend fun migrate() {
        try {
            val cursor = db.query(TABLE_NAME, null, null, null, null, null, null)
            while (cursor.moveToNext()) {
                try {
                    val ticketUser = cursor.readRow()
                    ticketUserRepository.insertOrUpdate(ticketUser)
                } catch (t: Throwable) {
                    // The catch-all below would otherwise swallow coroutine cancellation and treat
                    // it as a bad row.
                    if (t is CancellationException) throw t
                    LogCat.stackTrace(TAG, "failed to retrieve data from row -> row skipped", t)
                }
            }

            // This runs after every row has been tried, so rows skipped above are lost with the
            // table.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        } catch (e: SQLiteException) {
            LogCat.d(TAG, "table does not exist -> migration skipped")
        }
    }

    private fun Cursor.readRow(): TicketUser {
        val id = this.getLong(this.getColumnIndexOrThrow(COLUMN_ID))
        val dataColumnIndexOrThrow = this.getColumnIndexOrThrow(COLUMN_DATA)
        val dataJson = this.getString(dataColumnIndexOrThrow)

        // A missing id or data column makes getColumnIndexOrThrow throw, and the row is skipped by
        // the caller's catch.
        val data = GsonUtils.getGson().fromJson(dataJson, TicketUser.TYPE_OF_DATA) as HashMap<String, String>
        // The Android profile image entry is not migrated.
        data.remove("_android_profileimage")

        val iconColumnIndex = this.getColumnIndex(COLUMN_ICON)

        // The icon column is optional: a missing column (index -1) and a NULL value both give a
        // null icon.
        val icon = if (iconColumnIndex < 0 || this.isNull(iconColumnIndex))
            null else this.getBlob(iconColumnIndex)

        return TicketUser(id, data, icon)
    }

    companion object {
        const val TAG = "SQLiteToTicketUserMigration"
        private const val TABLE_NAME = "ticketuser"
        private const val COLUMN_ID = "_ID"
        private const val COLUMN_DATA = "data"
        private const val COLUMN_ICON = "icon"
    }
}
