/*
 * Adapts a plain Kotlin function to SQLiteDatabase.CursorFactory, so a lambda can produce cursors
 * wherever the Android database API expects a factory.
 */
package talnolor

import android.database.Cursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

internal class CursorFactoryAdapter(
    private val factory: (SQLiteDatabase?, SQLiteCursorDriver?, String?, SQLiteQuery?) -> Cursor
) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        query: SQLiteQuery?
    ): Cursor {
        // All four nullable arguments pass through unchanged, and the lambda must return a
        // non-null Cursor.
        return factory(db, masterQuery, editTable, query)
    }
}
