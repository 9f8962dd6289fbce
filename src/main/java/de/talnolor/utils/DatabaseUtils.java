/*
 * Reads a cursor column and returns the caller's fallback when the column is absent or its value
 * is SQL null.
 */
package de.talnolor.utils;

import android.database.Cursor;

/**
 * Reading columns that may be missing or null.
 */
public final class DatabaseUtils {
    private DatabaseUtils() {
    }

    public static boolean getBooleanOrFallback(Cursor cursor, String column, boolean fallback) {
        int index = cursor.getColumnIndex(column);
        // Any nonzero integer counts as true, so 2 and -1 both read as true.
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getInt(index) != 0;
    }

    public static String getStringOrFallback(Cursor cursor, String column, String fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getString(index);
    }
}
