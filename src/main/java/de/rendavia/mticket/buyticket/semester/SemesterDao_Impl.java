/*
 * Implements SemesterDao on a RoomDatabase for the semester table. The constructor prepares a
 * reusable insert adapter and a shared DELETE statement. Each DAO method wraps its work in a
 * Callable and runs it through CoroutinesRoom.execute, which suspends the caller until the
 * database work finishes. Writes open an explicit transaction so a failure leaves no partial
 * change. The two reads map cursor rows to SemesterEntity by column name.
 */
package de.rendavia.mticket.buyticket.semester;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.semester.SemesterEntity;

import androidx.room.CoroutinesRoom;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class SemesterDao_Impl implements SemesterDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SemesterEntity> __insertionAdapterOfSemesterEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public SemesterDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Binds one entity's values to the five placeholders of the INSERT below. Indexes are
        // 1-based and must follow that statement's column order, so index 3 is name.
        this.__insertionAdapterOfSemesterEntity = new EntityInsertionAdapter<SemesterEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SemesterEntity semesterEntity) {
                supportSQLiteStatement.bindLong(1, (long) semesterEntity.getId());
                supportSQLiteStatement.bindLong(2, (long) semesterEntity.getSemesterType());
                supportSQLiteStatement.bindString(3, semesterEntity.getName());
                supportSQLiteStatement.bindLong(4, semesterEntity.getBegin());
                supportSQLiteStatement.bindLong(5, semesterEntity.getEnd());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a row that breaks a table constraint fail the statement and
                // throw. Inside insertAll, that exception skips setTransactionSuccessful, so the
                // whole batch is rolled back.
                return "INSERT OR ABORT INTO `semester` (`semester_id`,`semester_type`,`name`,`begin`,`end`) VALUES (?,?,?,?,?)";
            }
        };
        // Compiled once and reused across deleteAll calls; it must be acquired and released around
        // each use.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM semester";
            }
        };
    }

    /**
     * No type converters are needed because every bound or read column is an int, long or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // de.rendavia.mticket.buyticket.semester.SemesterDao
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The statement is acquired before the transaction and released in the outer
                // finally. This returns it to the shared slot even when the delete or the
                // transaction throws.
                SupportSQLiteStatement statement = SemesterDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    SemesterDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // The delete commits only when it is marked successful before
                        // endTransaction; if executeUpdateDelete throws, endTransaction rolls it
                        // back. An empty table simply deletes nothing.
                        SemesterDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        SemesterDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    SemesterDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.buyticket.semester.SemesterDao
    public Object getAll(Continuation<? super List<SemesterEntity>> continuation) {
        // Taken from Room's query pool with zero arguments; it is released in call()'s finally
        // after the cursor is read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM semester", 0);
        // false runs this as a plain read without a transaction. The CancellationSignal lets Room
        // cancel the running query when the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<SemesterEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<SemesterEntity> call() {
                Cursor query = DBUtil.query(SemesterDao_Impl.this.__db, _statement, false);
                try {
                    // Columns are found by name, so the order produced by SELECT * does not
                    // matter. A missing column makes getColumnIndexOrThrow throw instead of
                    // reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "semester_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "semester_type");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "begin");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "end");
                    // The list is sized from the row count, so an empty table gives an empty list,
                    // not null.
                    ArrayList<SemesterEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new SemesterEntity(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.buyticket.semester.SemesterDao
    public Object getSemesterByType(int semesterType, Continuation<? super List<SemesterEntity>> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM semester WHERE semester_type = ?", 1);
        // Bound before execution at index 1, the query's only placeholder; the int is widened to
        // long for bindLong.
        _statement.bindLong(1, (long) semesterType);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<SemesterEntity>>() {
            @Override // java.util.concurrent.Callable
            public List<SemesterEntity> call() {
                Cursor query = DBUtil.query(SemesterDao_Impl.this.__db, _statement, false);
                try {
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "semester_id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "semester_type");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "begin");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "end");
                    ArrayList<SemesterEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Same row mapping as getAll. When no row has the requested type, the
                        // result is an empty list.
                        arrayList.add(new SemesterEntity(query.getInt(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getLong(columnIndexOrThrow4), query.getLong(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.buyticket.semester.SemesterDao
    public Object insertAll(final List<SemesterEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() {
                // The whole list goes in under one transaction. For example, with three entities
                // where the second conflicts, the exception skips setTransactionSuccessful and
                // endTransaction discards the first row too. An empty list commits without writing
                // anything.
                SemesterDao_Impl.this.__db.beginTransaction();
                try {
                    SemesterDao_Impl.this.__insertionAdapterOfSemesterEntity.insert(list);
                    SemesterDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    SemesterDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }
}
