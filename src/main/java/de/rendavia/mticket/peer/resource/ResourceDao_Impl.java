/*
 * Implements ResourceDao on a Room database using SQL against the resource table. Each read
 * acquires a pooled RoomSQLiteQuery and binds its arguments, then hands a Callable to
 * CoroutinesRoom.execute together with a CancellationSignal; the Callable maps cursor columns to
 * ResourceEntity and releases the cursor and the query in finally. Each write passes
 * inTransaction=true and wraps its work in beginTransaction, setTransactionSuccessful and
 * endTransaction, so a throw rolls the work back. The insertion adapter and the delete statement
 * are built once in the constructor and shared by every call on this instance.
 */
package de.rendavia.mticket.peer.resource;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ResourceDao_Impl implements ResourceDao {
    private final RoomDatabase __db;
    /**
     * Binds the six ResourceEntity fields in column order. Because the query is INSERT OR REPLACE,
     * a row that conflicts on a unique constraint overwrites the existing row instead of failing
     * the batch.
     */
    private final EntityInsertionAdapter<ResourceEntity> __insertionAdapterOfResourceEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ResourceDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfResourceEntity = new EntityInsertionAdapter<ResourceEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `resource` (`identifier`,`hash`,`mime_type`,`size`,`url`,`resource_hash`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ResourceEntity resourceEntity) {
                supportSQLiteStatement.bindString(1, resourceEntity.getIdentifier());
                supportSQLiteStatement.bindString(2, resourceEntity.getHash());
                supportSQLiteStatement.bindString(3, resourceEntity.getMimeType());
                // Size is held as an int and widened to long for binding, and the reads get it
                // back with getInt, so a size of 1024 is stored as 1024L and read back as 1024.
                supportSQLiteStatement.bindLong(4, (long) resourceEntity.getSize());
                supportSQLiteStatement.bindString(5, resourceEntity.getUrl());
                supportSQLiteStatement.bindString(6, resourceEntity.getResourceHash());
            }
        };
        // Built once and reused: deleteAll acquires it and releases it again, so the same prepared
        // DELETE serves repeated calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM resource";
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to String or int, so no type
     * converters take part.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation<? super List<ResourceEntity>> continuation) {
        // The query takes zero bind arguments. It comes from a pool, so it must be released, which
        // the finally block does after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource", 0);
        // Passing false means the read runs without a wrapping transaction. The CancellationSignal
        // lets a cancelled calling coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<ResourceEntity>>() {
            public List<ResourceEntity> call() {
                Cursor cursor = DBUtil.query(ResourceDao_Impl.this.__db, _statement, false);
                try {
                    // Each column index is looked up by name once, before the loop, so a missing
                    // column throws at once rather than on each row.
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
                    int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int resourceHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resource_hash");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // not null.
                    ArrayList<ResourceEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new ResourceEntity(cursor.getString(identifierIndex), cursor.getString(hashIndex), cursor.getString(mimeTypeIndex), cursor.getInt(sizeIndex), cursor.getString(urlIndex), cursor.getString(resourceHashIndex)));
                    }
                    return result;
                } finally {
                    // The cursor is closed before the query goes back to the pool, and both steps
                    // run even if mapping a row throws.
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllByResourceHash(String resourceHash, Continuation<? super List<ResourceEntity>> continuation) {
        // The query has one argument slot, filled with resourceHash here, so the Callable only has
        // to execute it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource WHERE resource_hash = ?", 1);
        _statement.bindString(1, resourceHash);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<ResourceEntity>>() {
            public List<ResourceEntity> call() {
                Cursor cursor = DBUtil.query(ResourceDao_Impl.this.__db, _statement, false);
                try {
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
                    int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int resourceHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resource_hash");
                    ArrayList<ResourceEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new ResourceEntity(cursor.getString(identifierIndex), cursor.getString(hashIndex), cursor.getString(mimeTypeIndex), cursor.getInt(sizeIndex), cursor.getString(urlIndex), cursor.getString(resourceHashIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getResourceByBackendKeyAndIdentifier(String identifier, Continuation<? super ResourceEntity> continuation) {
        // LIMIT 1 caps the result at one row, and the match is on identifier alone.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource WHERE identifier= ? LIMIT 1", 1);
        _statement.bindString(1, identifier);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<ResourceEntity>() {
            public ResourceEntity call() {
                ResourceEntity resourceEntity;
                Cursor cursor = DBUtil.query(ResourceDao_Impl.this.__db, _statement, false);
                try {
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
                    int hashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hash");
                    int mimeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mime_type");
                    int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int resourceHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resource_hash");
                    // When no row matches, the result is null rather than an exception, so callers
                    // must handle null.
                    if (cursor.moveToFirst()) {
                        resourceEntity = new ResourceEntity(cursor.getString(identifierIndex), cursor.getString(hashIndex), cursor.getString(mimeTypeIndex), cursor.getInt(sizeIndex), cursor.getString(urlIndex), cursor.getString(resourceHashIndex));
                    } else {
                        resourceEntity = null;
                    }
                    return resourceEntity;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getResourceHash(Continuation<? super String> continuation) {
        // GROUP BY collapses the rows to one per distinct resource_hash, but only the first group
        // is read below. With two distinct hashes in the table, the second one is never returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT resource_hash FROM resource GROUP BY resource_hash", 0);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<String>() {
            public String call() {
                String resourceHash;
                Cursor cursor = DBUtil.query(ResourceDao_Impl.this.__db, _statement, false);
                try {
                    // Returns null when the table is empty or the first group's value is NULL.
                    // Column 0 is the only column selected.
                    if (!cursor.moveToFirst() || cursor.isNull(0)) {
                        resourceHash = null;
                    } else {
                        resourceHash = cursor.getString(0);
                    }
                    return resourceHash;
                } finally {
                    cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<ResourceEntity> list, Continuation<? super Unit> continuation) {
        // This write overload takes no CancellationSignal, and true marks the Callable as a
        // transactional write.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // The whole list goes in as one transaction. If the third of three rows throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the first two
                // as well.
                ResourceDao_Impl.this.__db.beginTransaction();
                try {
                    ResourceDao_Impl.this.__insertionAdapterOfResourceEntity.insert(list);
                    ResourceDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ResourceDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it returns to its holder even if beginTransaction or the
                // delete throws.
                SupportSQLiteStatement statement = ResourceDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    ResourceDao_Impl.this.__db.beginTransaction();
                    try {
                        // The affected row count is discarded, and deleting from an empty table is
                        // not an error.
                        statement.executeUpdateDelete();
                        ResourceDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ResourceDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ResourceDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }
}
