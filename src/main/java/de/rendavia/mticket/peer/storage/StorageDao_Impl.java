/*
 * Implements StorageDao on Room for the customer_storage table, where each row pairs a name with a
 * json_map string. The one-shot methods run through CoroutinesRoom.execute: writes run inside
 * explicit transactions using statements built once in the constructor, and reads use a pooled
 * query that is released after the cursor closes. get differs by returning a Flow that re-runs its
 * query whenever the table is invalidated, so that query stays bound for the Flow's lifetime
 * instead of being released after each call.
 */
package de.rendavia.mticket.peer.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class StorageDao_Impl implements StorageDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<StorageEntity> __insertionAdapterOfStorageEntity;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    public StorageDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The query is INSERT OR ABORT, so inserting a row that conflicts on a unique constraint
        // throws instead of replacing the row, unlike the resource table's adapter.
        this.__insertionAdapterOfStorageEntity = new EntityInsertionAdapter<StorageEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `customer_storage` (`name`,`json_map`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, StorageEntity storageEntity) {
                supportSQLiteStatement.bindString(1, storageEntity.getStorageName());
                supportSQLiteStatement.bindString(2, storageEntity.getData());
            }
        };
        // Argument order matters: slot 1 is the new json_map and slot 2 is the name, and update
        // binds them in that order.
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE customer_storage SET json_map = ? WHERE name = ? ";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM customer_storage WHERE name = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM customer_storage";
            }
        };
    }

    /**
     * Returns an empty list because name and json_map are plain strings, so no converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final StorageEntity storageEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // A throw from an ABORT conflict skips setTransactionSuccessful, so endTransaction
                // rolls back and the exception reaches the caller's coroutine.
                StorageDao_Impl.this.__db.beginTransaction();
                try {
                    StorageDao_Impl.this.__insertionAdapterOfStorageEntity.insert(storageEntity);
                    StorageDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StorageDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final String name, final String data, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // Arguments are bound before the try, and the statement is released in the outer
                // finally once the transaction has ended.
                SupportSQLiteStatement statement = StorageDao_Impl.this.__preparedStmtOfUpdate.acquire();
                statement.bindString(1, data);
                statement.bindString(2, name);
                try {
                    StorageDao_Impl.this.__db.beginTransaction();
                    try {
                        // Only rows with the given name change. A name with no row updates nothing
                        // and inserts nothing, and the count of changed rows is not returned.
                        statement.executeUpdateDelete();
                        StorageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        StorageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    StorageDao_Impl.this.__preparedStmtOfUpdate.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String name, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // Removes only the row with this name, and a name that is missing is not an error.
                SupportSQLiteStatement statement = StorageDao_Impl.this.__preparedStmtOfDelete.acquire();
                statement.bindString(1, name);
                try {
                    StorageDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        StorageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        StorageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    StorageDao_Impl.this.__preparedStmtOfDelete.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // Follows the same acquire, transaction and release sequence as delete but has no
                // WHERE clause, so every entry is removed.
                SupportSQLiteStatement statement = StorageDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    StorageDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        StorageDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        StorageDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    StorageDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Flow<StorageEntity> get(String name) {
        // The name is bound once, here, and the Flow re-executes this same bound query on every
        // invalidation, so the name is fixed once get returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM customer_storage WHERE name = ?", 1);
        _statement.bindString(1, name);
        // The Flow reads without a transaction. The table list tells Room which table's changes
        // trigger a new emission.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"customer_storage"}, new Callable<StorageEntity>() {
            // The query is re-run on every emission, so it is only released once the callable is collected.
            @Override
            public void finalize() {
                _statement.release();
            }

            public StorageEntity call() {
                StorageEntity storageEntity;
                Cursor cursor = DBUtil.query(StorageDao_Impl.this.__db, _statement, false);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int jsonMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_map");
                    // When no row has the name, for example after a delete, the Flow emits null
                    // rather than ending.
                    if (cursor.moveToFirst()) {
                        storageEntity = new StorageEntity(cursor.getString(nameIndex), cursor.getString(jsonMapIndex));
                    } else {
                        storageEntity = null;
                    }
                    return storageEntity;
                } finally {
                    // Unlike getAll, each run closes only its cursor.
                    cursor.close();
                }
            }
        });
    }

    @Override
    public Object getAll(Continuation<? super List<StorageEntity>> continuation) {
        // The query takes zero arguments and is released in finally once the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM customer_storage", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<StorageEntity>>() {
            public List<StorageEntity> call() {
                Cursor cursor = DBUtil.query(StorageDao_Impl.this.__db, _statement, false);
                try {
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int jsonMapIndex = CursorUtil.getColumnIndexOrThrow(cursor, "json_map");
                    // The list is presized to the row count, and an empty table gives an empty
                    // list.
                    ArrayList<StorageEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new StorageEntity(cursor.getString(nameIndex), cursor.getString(jsonMapIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
