/*
 * Cursor factory that binds the held query to each compiled SQLite query and then wraps that query
 * in a SQLiteCursor.
 */
package talnolor

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery

class QueryCursorFactory(
    val query: BindableQuery
) : SQLiteDatabase.CursorFactory {
    override fun newCursor(
        database: SQLiteDatabase?,
        driver: SQLiteCursorDriver?,
        tableName: String?,
        query: SQLiteQuery?
    ): Cursor {

        // Binding has to happen before the cursor is created, and a null query throws on the
        // assertion.
        this.query.bindTo(QueryProgram(query!!))

        return SQLiteCursor(driver, tableName, query)
    }
}
