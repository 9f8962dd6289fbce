/*
 * Moves the rows of the legacy "ticket" SQLite table into TicketRepository as BaseTicket objects,
 * then drops the table. It uses the same pattern as the meta migration: each row is mapped by
 * readRow and inserted, per-row failures are logged and skipped, cancellation is rethrown, and a
 * SQLiteException counts as a missing table.
 */
package de.rendavia.mticket.database.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.ticket.BaseTicket
import de.rendavia.mticket.peer.ticket.TicketRepository
import kotlin.coroutines.cancellation.CancellationException

class SQLiteToTicketMigration(private val db: SQLiteDatabase, private val repository: TicketRepository) {

    companion object {
        const val TAG = "SQLiteToTicketMigration"
        private const val TABLE_NAME = "ticket"
        private const val COLUMN_TICKET_ID = "ticket_id"
        private const val COLUMN_PURCHASE_ID = "purchase_id"
        private const val COLUMN_BACKEND_KEY = "backend_key"
        private const val COLUMN_META = "meta"
        private const val COLUMN_META_SIGNATURE = "meta_signature"
        private const val COLUMN_CERTIFICATE = "certificate"
        private const val COLUMN_TEMPLATE = "template"
        private const val COLUMN_TEMPLATE_SIGNATURE = "template_signature"
        private const val COLUMN_AZTEC_CONTENT = "aztec_content"
    }

    /**
     * Every column is required here. If the table lacks any of them, each row throws and is
     * skipped, and the table is still dropped afterwards. The meta and template values are copied
     * as raw strings without parsing.
     */
    private fun readRow(cursor: Cursor): BaseTicket {
        val ticket = BaseTicket()

        ticket.ticketId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TICKET_ID))
        ticket.purchaseId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_ID))
        ticket.backendKey = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BACKEND_KEY))
        ticket.meta = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_META))
        ticket.template = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEMPLATE))
        ticket.aztecContent = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_AZTEC_CONTENT))

        return ticket
    }

    /**
     * The catch covers each row separately, so a failing insert costs only that row. Cancellation
     * escapes before the drop, leaving the table in place.
     */
    suspend fun migrate() {
        try {
            val cursor = db.query(TABLE_NAME, null, null, null, null, null, null)
            while (cursor.moveToNext()) {
                try {
                    val ticket = readRow(cursor)
                    repository.insert(ticket)
                } catch (t: Throwable) {
                    if (t is CancellationException) throw t
                    LogCat.stackTrace(TAG, "failed to retrieve data from row -> row skipped", t)
                }
            }

            // Reached only when the query and the loop finish without a SQLiteException or
            // cancellation.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        } catch (e: SQLiteException) {
            LogCat.d(TAG, "table does not exist -> migration skipped")
        }
    }
}
