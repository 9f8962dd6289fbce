package de.talnolor.utils

import android.database.Cursor

/** Reading columns that may be missing or null. */
object DatabaseUtils {
    @JvmStatic
    fun getBooleanOrFallback(cursor: Cursor, column: String, fallback: Boolean): Boolean {
        val index = cursor.getColumnIndex(column)
        return if (index < 0 || cursor.isNull(index)) fallback else cursor.getInt(index) != 0
    }

    @JvmStatic
    fun <T : String?> getStringOrFallback(cursor: Cursor, column: String, fallback: T): T {
        val index = cursor.getColumnIndex(column)
        @Suppress("UNCHECKED_CAST")
        return if (index < 0 || cursor.isNull(index)) fallback else cursor.getString(index) as T
    }
}
