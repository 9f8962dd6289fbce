package de.rendavia.mticket.peer;

import android.database.Cursor;

public class SQLiteUtils {

    /**
     * Appends a coma separated list of "?" chars into the {@link StringBuilder} {@code sb}.
     * Example: "?,?,?"
     *
     * @param sb   {@link StringBuilder} to append the placeholders to.
     * @param size Number of placeholders.
     */
    public static StringBuilder appendPlaceholderList(StringBuilder sb, int size) {
        // Expects a size of at least 1. Example: size 3 appends "?,?,?," and setLength then drops
        // the trailing comma, leaving "?,?,?".
        for (int i = 0; i < size; i++) {
            sb.append("?,");
        }
        sb.setLength(sb.length() - 1);
        return sb;
    }

    /**
     * Connects two where clauses with the "AND" operator.
     *
     * @param where1 First where clause.
     * @param where2 Second where clause.
     *
     * @return The other clause if one of the parameters is null; null if both are null. If both
     * parameters have values, both are guarded by "(" and ")" and concatenated by the " AND "
     * operator.
     */
    public static String concatenateWhere(String where1, String where2) {
        if (where2 == null) {
            return where1;
        } else if (where1 == null) {
            return where2;
        } else {
            // The parentheses keep an OR in either clause from binding across the AND. For
            // example, "a=1 OR b=2" and "c=3" give "(a=1 OR b=2) AND (c=3)".
            return "(" + where1 + ") AND (" + where2 + ")";
        }
    }

    /**
     * Returns data type of the specified column.
     *
     * @param cursor          The cursor in return of executing the query
     * @param columnIndex     Column index
     *
     * @return {@link Cursor#FIELD_TYPE_NULL}
     * {@link Cursor#FIELD_TYPE_BLOB}
     * {@link Cursor#FIELD_TYPE_INTEGER}
     * {@link Cursor#FIELD_TYPE_STRING}
     */
    public static int getType(Cursor cursor, int columnIndex) {
        return cursor.getType(columnIndex);
    }

    /**
     * Does nothing.
     */
    public static void dumpCursor(String tag, Cursor cursor) {
    }

}
