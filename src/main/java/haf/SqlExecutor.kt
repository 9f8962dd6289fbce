package haf

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Runs a group of SQL statements on one connection, in the order given.
 */
object SqlExecutor {
    @JvmStatic
    fun execAll(connection: SupportSQLiteDatabase, vararg statements: String) {
        for (sql in statements) {
            connection.execSQL(sql)
        }
    }
}
