package de.rendavia.mticket.database;

import android.content.ContentValues;

import de.rendavia.mticket.common.LogCat;

import java.util.List;

/**
 * Peer for a database table whose rows keep a stored order.
 * Provides methods to insert, query, update and delete rows and save complete lists of items.
 * The order of a list can be updated in one database transaction.
 */
public abstract class SQLitePeerSortable<T> extends SQLitePeer<T> {

    private static final String TAG = "SQLitePeerSortable";

    public SQLitePeerSortable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    public abstract String getOrderColumnName();

    public abstract int getMaxOrderValue();

    public abstract String getPrimaryKeyValue(T model);

    @Override
    public long insert(ContentValues values) {
        // Always appends: any order value in values is overwritten with getMaxOrderValue() + 1, so
        // 4 gives 5. Because save goes through here, saving an existing item replaces its row and
        // moves it to the end.
        values.put(getOrderColumnName(), getMaxOrderValue() + 1);

        return super.insert(values);
    }

    public void updateOrder(List<T> items) {
        mDatabase.beginTransaction();

        try {
            ContentValues values = new ContentValues();
            // Each listed item's order becomes its list index, 0 to size - 1; rows not in the list
            // keep their old values. An exception rolls back every change and is only logged.
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                values.clear();
                values.put(getOrderColumnName(), i);

                update(values, getPrimaryKeyValue(item));
            }
            mDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            LogCat.stackTrace(TAG, e);
        } finally {
            mDatabase.endTransaction();
        }
    }
}
