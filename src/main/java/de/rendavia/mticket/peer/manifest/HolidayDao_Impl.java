/*
 * Implements HolidayDao on a Room database. Each method wraps its SQL work in a Callable, and
 * CoroutinesRoom.execute runs that Callable and resumes the given continuation with its result.
 * Reads turn cursor rows into HolidayEntity objects, while insertAll and deleteAll run inside
 * explicit transactions. The constructor builds the insert adapter and the delete statement once,
 * and every call reuses them.
 */
package de.rendavia.mticket.peer.manifest;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.manifest.HolidayEntity;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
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

public final class HolidayDao_Impl implements HolidayDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<HolidayEntity> __insertionAdapterOfHolidayEntity;
    /**
     * Shared so that the compiled DELETE is reused across calls; each acquire must be paired with
     * a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HolidayDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfHolidayEntity = new EntityInsertionAdapter<HolidayEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entity with id 0 is written with a NULL
                // id and one with id 5 keeps 5; OR ABORT makes any constraint conflict fail the
                // statement.
                return "INSERT OR ABORT INTO `holidays` (`id`,`timestamp`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HolidayEntity value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getTimestamp());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM holidays";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getAll(Continuation<? super List<HolidayEntity>> continuation) {
        // Taken from Room's pool with zero arguments and released in the finally block once this
        // single read finishes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM holidays", 0);
        // false means no wrapping transaction; the CancellationSignal lets cancelling the
        // coroutine cancel the running query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<HolidayEntity>>() {
            @Override
            public List<HolidayEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(HolidayDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Sized to the row count, so an empty table yields an empty list rather than
                    // null.
                    List<HolidayEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new HolidayEntity(_cursor.getInt(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfTimestamp)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(List<HolidayEntity> entities, Continuation<? super Unit> continuation) {
        // true asks Room for a transaction context; no CancellationSignal is passed for this
        // write.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                HolidayDao_Impl.this.__db.beginTransaction();
                try {
                    HolidayDao_Impl.this.__insertionAdapterOfHolidayEntity.insert(entities);
                    // Without this call endTransaction rolls back, so an exception from any
                    // insert, such as an OR ABORT conflict on the third of five entities, discards
                    // the first two as well.
                    HolidayDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HolidayDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = HolidayDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    HolidayDao_Impl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        HolidayDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HolidayDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the shared statement is returned even when
                    // the transaction throws.
                    HolidayDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }
}
