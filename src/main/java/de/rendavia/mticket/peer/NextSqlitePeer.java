package de.rendavia.mticket.peer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.database.DatabaseProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base implementation for SQLite based peers.
 */
public abstract class NextSqlitePeer<T> {

    private static final String TAG = "NextSqlitePeer";
    private final DatabaseProvider mDatabaseProvider;
    private final Context          mContext;

    public NextSqlitePeer(Context context) {
        this(context, DatabaseProvider.getInstance(context));
    }

    public NextSqlitePeer(Context context, DatabaseProvider databaseProvider) {
        mContext = context.getApplicationContext();
        mDatabaseProvider = databaseProvider;
    }

    /**
     * Deletes one item, but only among the rows that match the subclass constraints.
     */
    public void delete(T feedSegment) {
        final SQLiteDatabase db = getDatabaseProvider().getWritableDatabase();
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            // Java evaluates arguments left to right, so the constraint text and args come before
            // the key text and arg. This keeps the args in the same order as the placeholders.
            final String[] args = concatArgs(appendConstraints(sb), appendPrimaryKeyValue(appendAnd(sb).append(
                    getPrimaryKeyColumn()).append(" = "), feedSegment));
            db.delete(getTableName(), sb.toString(), args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteAll(List<T> feedSegments) {
        deleteAll(feedSegments, false);
    }

    /**
     * Adds the constraint column values that are stored with every inserted item.
     */
    public abstract void addConstraints(ContentValues values);

    public abstract void addItemValues(ContentValues values, T item);

    /**
     * Appends the necessary constraints to the where clause.
     *
     * @param where StringBuilder of the "where" SQL part.
     */
    public abstract String[] appendConstraints(StringBuilder where);

    /**
     * Appends the primary key values of the given items to the StringBuilder. The StringBuilder
     * will be in the middle of creating a SQL WHERE clause, inside an {@code IN (...)} list.
     *
     * @param where        StringBuilder of the "where" SQL part.
     * @param feedSegments A list of more than one {@link T} items.
     */
    public abstract String[] appendPrimaryKeyList(StringBuilder where, List<T> feedSegments);

    /**
     * Appends the primary key value of the item to the StringBuilder. The StringBuilder
     * will be in the middle of creating a SQL WHERE clause.
     *
     * @param where StringBuilder of the "where" SQL part.
     * @param item  The item whose primary key value is appended.
     */
    public abstract String[] appendPrimaryKeyValue(StringBuilder where, T item);

    /**
     * Adds " AND " only when a clause already exists. For example, "" stays "" and "a = ?" becomes
     * "a = ? AND ". An empty constraint part therefore yields just the key condition.
     */
    public static StringBuilder appendAnd(StringBuilder where) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        return where;
    }

    /**
     * An empty or null list becomes the constant 1 when not is true (all rows) or 0 otherwise (no
     * rows), with null args. One item uses = or !=, more items use IN or NOT IN.
     */
    private String[] appendPrimaryKeyList(List<T> items, StringBuilder where, boolean not) {
        if (items == null || items.size() == 0) {
            if (not) {
                where.append("1"); // def all
            } else {
                where.append("0"); // def nothing
            }
            return null;
        }
        final String[] args;
        where.append(getPrimaryKeyColumn()); // current field must be prepared
        if (items.size() == 1) {
            if (not) {
                where.append(" != ");
            } else {
                where.append(" = ");
            }
            args = appendPrimaryKeyValue(where, items.get(0));
        } else {
            if (not) {
                where.append(" NOT IN (");
            } else {
                where.append(" IN (");
            }
            args = appendPrimaryKeyList(where, items);
            where.append(")");
        }
        return args;
    }

    /**
     * Concats the primary arguments with extra arguments.
     *
     * @param args      Primary argument.
     * @param extraArgs Optional extra arguments.
     *
     * @return Concatenated array.
     */
    public static String[] concatArgs(String[] args, String... extraArgs) {
        // If either side is null or empty, the other array is returned as is, not copied. Two
        // empty sides can give null, which the query methods take as no args. Example: {"a"} plus
        // {"b","c"} gives {"a","b","c"}.
        if (args == null || args.length <= 0) {
            return extraArgs;
        }
        if (extraArgs == null || extraArgs.length <= 0) {
            return args;
        }
        final String[] res = new String[args.length + extraArgs.length];
        System.arraycopy(args, 0, res, 0, args.length);
        System.arraycopy(extraArgs, 0, res, args.length, extraArgs.length);
        return res;
    }

    public List<T> cursorToList(Cursor c) {
        // With no rows this returns an immutable empty list, so callers must not add to it.
        if (!c.moveToFirst()) {
            return Collections.emptyList();
        }

        final List<T> feedSegments = new ArrayList<T>(c.getCount());
        do {
            feedSegments.add(createItem(c));
        } while (c.moveToNext());

        return feedSegments;
    }

    public abstract T createItem(Cursor c);

    /**
     * Returns the constant list of columns that are always fetched from database to create {@link T} objects.
     */
    public abstract String[] getAllColumns();

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the database provider.
     */
    public DatabaseProvider getDatabaseProvider() {
        return mDatabaseProvider;
    }

    /**
     * Returns the column name that is used for identifying an item.
     */
    public abstract String getPrimaryKeyColumn();

    public abstract String getTableName();

    /**
     * CONFLICT_REPLACE removes any row that clashes on a unique key before inserting. The id is -1
     * if the insert fails, and insertedId receives it either way.
     */
    public long insert(T item) {
        final SQLiteDatabase db = getDatabaseProvider().getWritableDatabase();
        final ContentValues values = new ContentValues();
        addConstraints(values);
        addItemValues(values, item);
        final long id = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        insertedId(item, id);
        return id;
    }

    public void insertAll(List<T> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        final SQLiteDatabase db = getDatabaseProvider().getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused. Clearing it on each pass keeps columns from the
            // previous item out of the next row.
            final ContentValues values = new ContentValues();
            for (T item : items) {
                values.clear();
                addConstraints(values);
                addItemValues(values, item);
                final long id = db.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                insertedId(item, id);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Hook for subclasses that does nothing by default. It receives the row id, or -1, of every
     * insert.
     */
    public void insertedId(T item, long id) {
    }

    /**
     * With exclude true, this returns the rows whose key is not in the list. With an empty list,
     * that means every row under the constraints.
     */
    public List<T> queryAll(List<T> feedSegments, boolean exclude, String orderBy) {
        final StringBuilder sb = new StringBuilder();
        final String[] args = concatArgs(appendConstraints(sb), appendPrimaryKeyList(feedSegments, appendAnd(sb),
                exclude));
        return queryList(sb.toString(), args, orderBy);
    }

    public List<T> queryList(String where, String[] whereArgs, String orderBy) {
        final SQLiteDatabase db = getDatabaseProvider().getReadableDatabase();
        // The cursor is closed on return, after the list has been fully built.
        try (
                final Cursor c = db.query(getTableName(), getAllColumns(), where, whereArgs, null, null, orderBy)) {
            return cursorToList(c);
        }
    }

    /**
     * Deletes all items matching the constraints from current {@link #getTableName()} and inserts the new set.
     */
    public void replaceList(List<T> items) {
        final SQLiteDatabase db = getDatabaseProvider().getWritableDatabase();
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            final String[] args = appendConstraints(sb);
            // The delete and the inserts share one transaction, so an exception rolls back the
            // delete as well. Null items just clears the rows. Plain insert returns -1 on a
            // conflict instead of replacing the row.
            db.delete(getTableName(), sb.toString(), args);
            if (items != null) {
                final ContentValues values = new ContentValues();
                for (T item : items) {
                    values.clear();
                    addConstraints(values);
                    addItemValues(values, item);
                    final long id = db.insert(getTableName(), null, values);
                    insertedId(item, id);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row under the constraints whose key is not in the list. An empty list deletes
     * them all.
     */
    public void retainAll(List<T> feedSegments) {
        deleteAll(feedSegments, true);
    }

    public void deleteAll(List<T> feedSegments, boolean exclude) {
        final SQLiteDatabase db = getDatabaseProvider().getWritableDatabase();
        db.beginTransaction();
        try {
            final StringBuilder sb = new StringBuilder();
            final String[] args = concatArgs(appendConstraints(sb), appendPrimaryKeyList(feedSegments, appendAnd(sb),
                    exclude));
            db.delete(getTableName(), sb.toString(), args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
