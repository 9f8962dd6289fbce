/*
 * Provides generic insert, query, update and delete over one SQLite table for objects of type T.
 * Subclasses supply the table name, the key column and the mapping in both directions between T
 * and a row, and every generic method builds on these. The constructor fetches a writable database
 * once, and all methods use that handle. Inserts replace rows on key conflict, and the list
 * operations each run inside one transaction.
 */
package de.rendavia.mticket.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.rendavia.mticket.common.LogCat;

import java.util.ArrayList;
import java.util.List;

public abstract class SQLitePeer<T> {

    private static final String TAG = "SQLitePeer";

    protected DatabaseProvider mDatabaseProvider;
    protected SQLiteDatabase mDatabase;

    public SQLitePeer(DatabaseProvider databaseProvider) {
        mDatabaseProvider = databaseProvider;
        mDatabase = mDatabaseProvider.getWritableDatabase();
    }

    // ==== abstract methods ====

    public abstract String getTableName();

    /**
     * Must name a column that putIntoContentValues writes, because delete and update read the key
     * back out of the ContentValues.
     */
    public abstract String getPrimaryKeyName();

    public abstract T getObjectFromCursor(Cursor cursor);

    public abstract ContentValues putIntoContentValues(ContentValues values, T item);

    // ==== generic methods ====

    public int delete(T model) {
        // The model is mapped to a row only to read its key. If the key is missing, getAsString
        // gives null and String.valueOf turns it into the text "null", which is then bound as the
        // key.
        ContentValues values = putIntoContentValues(new ContentValues(), model);
        String idOffModel = values.getAsString(getPrimaryKeyName());
        return mDatabase.delete(getTableName(),
                getPrimaryKeyName() + " = ?",
                new String[]{String.valueOf(idOffModel)});
    }

    public int deleteAll() {
        // A null where clause deletes every row; the result is the number of rows removed.
        return mDatabase.delete(getTableName(), null, null);
    }

    public String getLastInsertedId() {
        String sql = "last_insert_rowid() AS lid";
        String[] columns = {sql};
        String orderBy = null;
        String having = null;
        String groupBy = null;
        String where = null;
        String lid;
        // The query runs against this table, so the cursor has one row per table row, each with
        // the same last_insert_rowid value, and only the first is read. That value is per
        // connection, not per table. On an empty table moveToNext returns false and reading the
        // column throws.
        Cursor cursor = mDatabase.query(getTableName(), columns, where, null, groupBy, having,
                orderBy);
        try {
            cursor.moveToNext();
            lid = cursor.getString(cursor.getColumnIndex("lid"));
        } finally {
            cursor.close();
        }
        return lid;
    }

    public boolean idExists(String id) {
        String selection = getPrimaryKeyName() + " = ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = mDatabase.query(getTableName(), null, selection, selectionArgs, null, null, null);
        boolean exists;
        try {
            // moveToFirst is true only if at least one row has this key, so existence is known
            // without reading any column.
            exists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        return exists;
    }

    public long insert(ContentValues values) {
        // With CONFLICT_REPLACE, SQLite deletes an existing row with the same key and inserts the
        // new one. Returns the new rowid, or -1 on error.
        return mDatabase.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<T> queryAll() {
        Cursor cursor = null;
        List<T> list = new ArrayList<>();

        try {
            cursor = mDatabase.query(getTableName(), null, null, null, null, null, null);

            // The cursor starts before the first row, so the loop visits each row once; an empty
            // table yields an empty list.
            while (cursor.moveToNext()) {
                T item = getObjectFromCursor(cursor);

                list.add(item);
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    public void replaceList(List<T> list) {
        // The delete and the inserts share one transaction. If an insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, keeping the old rows.
        // A null or empty list just clears the table. The direct mDatabase.insert bypasses any
        // override of insert.
        mDatabase.beginTransaction();
        try {
            // Empty table, then insert list.
            mDatabase.delete(getTableName(), null, null);
            if (list != null && list.size() > 0) {
                ContentValues values = new ContentValues();
                for (T item : list) {
                    // One ContentValues is reused, so clearing is needed; otherwise a column that
                    // the next item leaves unset would keep the previous item's value.
                    values.clear();
                    putIntoContentValues(values, item);

                    mDatabase.insert(getTableName(), null, values);
                }
            }

            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    public long save(T model) {
        ContentValues values = putIntoContentValues(new ContentValues(), model);

        // Goes through insert, so a subclass override applies, and an existing key is replaced.
        return insert(values);
    }

    /**
     * Removing the key mutates the caller's values and keeps the SET clause from changing the key;
     * the WHERE clause binds id instead. Returns 0 when no row has that id.
     */
    public int update(ContentValues values, String id) {
        // Don't allow to update primary key (overwriting)
        values.remove(getPrimaryKeyName());

        // Update
        return mDatabase.update(
                getTableName(),
                values,
                getPrimaryKeyName() + " = ?",
                new String[]{id});
    }

    public int update(T model) {
        ContentValues values = putIntoContentValues(new ContentValues(), model);

        String id = values.getAsString(getPrimaryKeyName());
        // A model whose key is absent from its values is skipped and reports 0 rows.
        if (id != null) {
            return update(values, id);
        }
        return 0;
    }

    public void save(List<T> list) {
        if (list != null && list.size() > 0) {
            // All saves share one transaction. On an exception the error is logged,
            // setTransactionSuccessful is skipped and the whole batch rolls back, with no error
            // reaching the caller. A null or empty list does nothing.
            mDatabase.beginTransaction();
            try {
                for (T t : list) {
                    save(t);
                }
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogCat.e(TAG, e.getClass().getSimpleName() + " in save(List<T>): " + e.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        }
    }

    /**
     * @return Number of rows affected
     */
    public int delete(List<T> list) {
        int nAffected = 0;

        if (list != null && list.size() > 0) {
            mDatabase.beginTransaction();
            try {
                for (T t : list) {
                    // If a later delete throws, the transaction rolls back, but nAffected still
                    // counts the deletes made before the failure.
                    nAffected += delete(t);
                }
                mDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                LogCat.e(TAG, e.getClass().getSimpleName() + " in delete(List<T>): " + e.getMessage());
            } finally {
                mDatabase.endTransaction();
            }
        }

        return nAffected;
    }
}
