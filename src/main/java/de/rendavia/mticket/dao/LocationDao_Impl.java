/*
 * Implements LocationDao over a RoomDatabase and the location table. The constructor prepares an
 * INSERT OR REPLACE adapter, a delete-by-entity adapter, and shared DELETE-by-id and DELETE-all
 * statements. Each write method runs one of these inside its own transaction through
 * CoroutinesRoom.execute and resumes the caller's continuation when it finishes. getAll instead
 * returns a Flow that reruns its SELECT when the location table changes and maps each row back
 * into a BaseLocationEntity.
 */
package de.rendavia.mticket.dao;

import android.database.Cursor;

import de.rendavia.mticket.model.location.BaseLocationEntity;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDao_Impl implements LocationDao {
    /**
     * Every statement, adapter and callback below runs against this database and its transactions.
     */
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<BaseLocationEntity> __deletionAdapterOfBaseLocationEntity;
    private final EntityInsertionAdapter<BaseLocationEntity> __insertionAdapterOfBaseLocationEntity;
    private final SharedSQLiteStatement __preparedStmtOfDelete;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LocationDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBaseLocationEntity = new EntityInsertionAdapter<BaseLocationEntity>(roomDatabase) {

            public String createQuery() {
                // OR REPLACE resolves a constraint conflict by replacing the existing row, so
                // inserting a conflicting location overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `location` (`id`,`type`,`name`,`region`,`complete_name`,`lat`,`lon`,`time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            // Parameter indexes are 1-based and follow the column order in the query. region is
            // the only value bound as NULL when absent; bindString does not accept null, so id,
            // name and completeName must be non-null.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, BaseLocationEntity baseLocationEntity) {
                supportSQLiteStatement.bindString(1, baseLocationEntity.getId());
                supportSQLiteStatement.bindLong(2, baseLocationEntity.getType());
                supportSQLiteStatement.bindString(3, baseLocationEntity.getName());
                if (baseLocationEntity.getRegion() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, baseLocationEntity.getRegion());
                }
                supportSQLiteStatement.bindString(5, baseLocationEntity.getCompleteName());
                // lat and lon are stored as doubles; getAll reads these columns back with
                // getFloat.
                supportSQLiteStatement.bindDouble(6, baseLocationEntity.getLat());
                supportSQLiteStatement.bindDouble(7, baseLocationEntity.getLon());
                supportSQLiteStatement.bindLong(8, baseLocationEntity.getTime());
            }
        };
        this.__deletionAdapterOfBaseLocationEntity = new EntityDeletionOrUpdateAdapter<BaseLocationEntity>(roomDatabase) {

            public String createQuery() {
                // Matches on id alone; the other entity fields play no part in the delete.
                return "DELETE FROM `location` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, BaseLocationEntity baseLocationEntity) {
                supportSQLiteStatement.bindString(1, baseLocationEntity.getId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(roomDatabase) {

            public String createQuery() {
                // Has the same effect as the entity delete adapter, but it is keyed by a bare id
                // string so callers need no entity.
                return "DELETE FROM location WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {

            public String createQuery() {
                // With no WHERE clause, every row in the table is removed.
                return "DELETE FROM location";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        // An empty list, since every column is bound and read as a String or a primitive.
        return Collections.emptyList();
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object delete(final BaseLocationEntity baseLocationEntity, Continuation<? super Unit> continuation) {
        // The true flag asks for the call to run inside a transaction. CoroutinesRoom.execute runs
        // the Callable and resumes the continuation with its result.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the entity's id and runs the DELETE; an id with no matching row
                    // deletes nothing and does not fail.
                    LocationDao_Impl.this.__deletionAdapterOfBaseLocationEntity.handle(baseLocationEntity);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached; an
                    // exception skips it, so the change is rolled back.
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                // acquire hands out the shared compiled statement. The outer finally releases it
                // even when the transaction throws, so the next caller can acquire it again.
                SupportSQLiteStatement statement = LocationDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Flow<List<BaseLocationEntity>> getAll() {
        // The query has no arguments, hence the 0; rows come back newest first by time.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM location ORDER BY time DESC", 0);
        // The false flag runs the query outside a transaction. The table list tells Room which
        // changes make it rerun call and emit a new list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"location"}, new Callable<List<BaseLocationEntity>>() {

            // The Flow may rerun call many times, so the acquired query is released only when this
            // Callable is finalized.
            public void finalize() {
                statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<BaseLocationEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(LocationDao_Impl.this.__db, statement, false);
                try {
                    // Column positions are looked up by name on each run; a column missing from
                    // the result throws IllegalArgumentException.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int regionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "region");
                    int completeNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "complete_name");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    // Sized to the row count; an empty table gives an empty list, not null.
                    ArrayList<BaseLocationEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The argument order must match the BaseLocationEntity constructor. region
                        // is the only column checked for NULL, and lat and lon are read as floats.
                        result.add(new BaseLocationEntity(cursor.getString(idIndex), cursor.getInt(typeIndex), cursor.getString(nameIndex), cursor.isNull(regionIndex) ? null : cursor.getString(regionIndex), cursor.getString(completeNameIndex), cursor.getFloat(latIndex), cursor.getFloat(lonIndex), cursor.getLong(timeIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object insertAll(final List<BaseLocationEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    // All entities are inserted in one transaction, so a failure on any of them
                    // rolls back the whole list.
                    LocationDao_Impl.this.__insertionAdapterOfBaseLocationEntity.insert(list);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object delete(final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {

            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = LocationDao_Impl.this.__preparedStmtOfDelete.acquire();
                // The id is bound before the transaction starts; a null id makes bindString throw
                // here.
                statement.bindString(1, id);
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.__preparedStmtOfDelete.release(statement);
                }
            }
        }, continuation);
    }
}
