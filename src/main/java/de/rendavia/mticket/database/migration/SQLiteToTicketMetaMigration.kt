/*
 * Copies every row of the legacy "ticket_meta" SQLite table into the TicketMetaRepository as
 * BaseTicketMeta objects, then drops that table. migrate() walks a cursor over the whole table and
 * passes each row to readRow, which maps columns onto the object's setters. It then inserts the
 * result. A row that fails to read or insert is logged and skipped, but coroutine cancellation is
 * rethrown. A SQLiteException from the query, cursor or drop is logged and ends the migration
 * quietly.
 */
package de.rendavia.mticket.database.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.action.TicketAction
import de.rendavia.mticket.model.ticket.activation.Activation
import de.rendavia.mticket.peer.ticket.TicketMetaRepository
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException

/**
 * The database must be open for writing, since migrate both reads the table and drops it.
 */
class SQLiteToTicketMetaMigration(private val db: SQLiteDatabase, private val ticketMetaRepository: TicketMetaRepository) {

    companion object {
        const val TAG = "SQLiteToTicketUserMigration"
        private const val TABLE_NAME = "ticket_meta"
        private const val COLUMN_META_ID = "meta_id"
        private const val COLUMN_PURCHASE_ID = "purchase_id"
        private const val COLUMN_BACKEND_KEY = "backend_key"
        private const val COLUMN_TITLE = "title"
        private const val COLUMN_DESCRIPTION = "description"
        private const val COLUMN_ANONYMOUS = "anonymous"
        private const val COLUMN_CUSTOMER_CODE = "customer_code"
        private const val COLUMN_VALIDITY_BEGIN = "validity_begin"
        private const val COLUMN_VALIDITY_END = "validity_end"
        private const val COLUMN_DISPLAY_VALID_END = "display_valid_end"
        private const val COLUMN_DISPLAY_TICKET_TEMPLATE_END = "display_ticket_template_end"
        private const val COLUMN_VALID_DATETIME_STRING = "valid_datetime_string"
        private const val COLUMN_DISTRIBUTION_METHOD = "distribution_method"
        private const val COLUMN_PURCHASE_DATETIME = "purchase_datetime"
        private const val COLUMN_HAS_TEMPLATE = "has_template"
        private const val COLUMN_NEXT_ACTIONS = "next_actions"
        private const val COLUMN_PRICE = "price"
        private const val COLUMN_VAT = "vat"
        private const val COLUMN_CURRENCY = "currency"
        private const val COLUMN_DEVICE_IDENTIFIER = "device_identifier"
        private const val COLUMN_ACTIVATION = "activation"
        private const val COLUMN_RETURN_TRIP_VALIDITY_BEGIN = "return_trip_validity_begin"
        private const val COLUMN_RETURN_TRIP_VALIDITY_END = "return_trip_validity_end"
    }

    /**
     * Columns read with getColumnIndexOrThrow are required: if one is missing it throws
     * IllegalArgumentException, and migrate catches that and skips the row. Columns read with
     * getColumnIndex are optional, and -1 means the table lacks them, in which case the step is
     * skipped or a default is set.
     */
    private fun readRow(cursor: Cursor): BaseTicketMeta {
        val meta = BaseTicketMeta()

        meta.metaId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_META_ID))
        meta.purchaseId = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_ID))
        meta.backendKey = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_BACKEND_KEY))
        meta.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
        meta.description = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION))
        // Only a stored 1 counts as true, so 0 or 2 both give false.
        val anonymousValue = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ANONYMOUS))
        meta.setAnonymous(anonymousValue == 1)
        meta.customerCode = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CUSTOMER_CODE))
        meta.setValidityBegin(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_VALIDITY_BEGIN)))
        meta.setValidityEnd(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_VALIDITY_END)))

        // The column must exist but may hold NULL, which becomes the -1 sentinel; a stored 5000
        // stays 5000.
        var i = cursor.getColumnIndexOrThrow(COLUMN_DISPLAY_VALID_END)
        if (!cursor.isNull(i)) {
            meta.setDisplayValidEnd(cursor.getLong(i))
        } else {
            meta.setDisplayValidEnd(-1)
        }
        // Here a missing column and a NULL value both map to -1.
        i = cursor.getColumnIndex(COLUMN_DISPLAY_TICKET_TEMPLATE_END)
        if (i != -1 && !cursor.isNull(i)) {
            meta.setDisplayTicketTemplateEnd(cursor.getLong(i))
        } else {
            meta.setDisplayTicketTemplateEnd(-1)
        }

        meta.setValidDatetimeString(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VALID_DATETIME_STRING)))
        meta.setDistributionMethod(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DISTRIBUTION_METHOD)))
        meta.setPurchaseDatetime(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_PURCHASE_DATETIME)))
        meta.setTemplate(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HAS_TEMPLATE)) == 1)

        // The TypeToken keeps the generic ArrayList<TicketAction> type for Gson. Malformed JSON
        // throws, and migrate then skips the whole row. A missing column gives an empty list.
        i = cursor.getColumnIndex(COLUMN_NEXT_ACTIONS)
        if (i != -1) {
            val json = cursor.getString(i)
            val type = object : TypeToken<ArrayList<TicketAction>>() {
            }.getType()
            meta.setTicketActions(GsonUtils.getGson().fromJson(json, type))
        } else {
            meta.setTicketActions(emptyList())
        }

        // Price, VAT, currency and device identifier are optional; when the column is absent the
        // setter is not called and the object keeps its own default.
        i = cursor.getColumnIndex(COLUMN_PRICE)
        if (i != -1) {
            meta.setPriceString(cursor.getString(i))
        }

        i = cursor.getColumnIndex(COLUMN_VAT)
        if (i != -1) {
            meta.setVatString(cursor.getString(i))
        }

        i = cursor.getColumnIndex(COLUMN_CURRENCY)
        if (i != -1) {
            meta.setCurrency(cursor.getString(i))
        }

        i = cursor.getColumnIndex(COLUMN_DEVICE_IDENTIFIER)
        if (i != -1) {
            meta.setDeviceIdentifier(cursor.getString(i))
        }

        // The activation is stored as JSON and deserialized into one Activation; if the column is
        // absent, activation is left unset.
        i = cursor.getColumnIndex(COLUMN_ACTIVATION)
        if (i != -1) {
            val json = cursor.getString(i)
            meta.activation = GsonUtils.getGson().fromJson(json, Activation::class.java)
        }

        // A stored -1 means no return trip and becomes null; any other value is read as epoch
        // milliseconds, so 0 becomes the epoch instant.
        i = cursor.getColumnIndex(COLUMN_RETURN_TRIP_VALIDITY_BEGIN)
        if (i != -1) {
            meta.setReturnTripValidityBegin(if (cursor.getLong(i) != -1L) Date(cursor.getLong(i)) else null)
        }

        i = cursor.getColumnIndex(COLUMN_RETURN_TRIP_VALIDITY_END)
        if (i != -1) {
            meta.setReturnTripValidityEnd(if (cursor.getLong(i) != -1L) Date(cursor.getLong(i)) else null)
        }

        return meta
    }

    /**
     * Rows are inserted one at a time in cursor order. The per-row catch keeps one bad row from
     * stopping the rest. A CancellationException is rethrown and passes the outer catch, so the
     * drop never runs and the table remains.
     */
    suspend fun migrate() {
        try {
            // With all arguments null, the query selects every column and every row, in no
            // guaranteed order.
            val cursor = db.query(TABLE_NAME, null, null, null, null, null, null)
            while (cursor.moveToNext()) {
                try {
                    val meta = readRow(cursor)
                    ticketMetaRepository.insert(meta)
                } catch (t: Throwable) {
                    if (t is CancellationException) throw t
                    LogCat.stackTrace(TAG, "failed to retrieve data from row -> row skipped", t)
                }
            }

            // Runs only after the loop finishes, so the table is removed even if some rows were
            // skipped.
            db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        } catch (e: SQLiteException) {
            LogCat.d(TAG, "table does not exist -> migration skipped")
        }
    }
}
