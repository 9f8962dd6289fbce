/*
 * Implements TripDao on a Room database. Writes use a reusable insertion adapter and a shared
 * delete statement, each inside its own transaction. One-shot reads run through
 * CoroutinesRoom.execute and resume the caller's continuation. The two time-filtered reads return
 * flows that rerun their query whenever Room reports a change to the trip table. Every read turns
 * cursor rows into TripEntity the same way: id, name and tickets are read directly, and SQL NULL
 * in description, valid_from, valid_to and validity_text becomes Java null. The constructor builds
 * both write helpers from the database, so it must finish before any method is used.
 */
package de.rendavia.mticket.peer.trip;

import android.database.Cursor;
import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDao_Impl implements TripDao {
    // Every transaction, query and flow in this DAO runs against this one database instance.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by every insertAll call, so the insert SQL is
    // prepared per DAO, not per call.
    private final EntityInsertionAdapter<TripEntity> __insertionAdapterOfTripEntity;

    // Shared statement for clearing the table; deleteAll must acquire it before use and release it
    // afterwards.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TripDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTripEntity = new EntityInsertionAdapter<TripEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash fail the statement with an exception instead
                // of replacing the row. nullif(?, 0) binds an id of 0 as NULL, so 0 is treated as
                // "no id given". For example, id 0 is sent as NULL, while id 7 is sent as 7.
                return "INSERT OR ABORT INTO `trip` (`id`,`name`,`description`,`valid_from`,`valid_to`,`validity_text`,`tickets`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final TripEntity value) {
                // The id is a primitive long, so it is bound without a null branch.
                stmt.bindLong(1, value.getId());
                // Name and tickets are bound with no null branch, so the code expects both to be
                // non-null.
                stmt.bindString(2, value.getName());
                // Each optional field gets an explicit NULL bind, so all seven placeholders are
                // set for every entity in the batch.
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                if (value.getValidFrom() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getValidFrom());
                }
                if (value.getValidTo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getValidTo());
                }
                if (value.getValidityText() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getValidityText());
                }
                stmt.bindString(7, value.getTickets());
            }
        };
        // Without a WHERE clause this removes every trip row.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM trip";
                return _query;
            }
        };
    }

    // Returns an empty list because every column maps straight to long, Long or String, so no type
    // converter is involved.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertAll(final List<TripEntity> tripEntities,
                            final Continuation<? super Unit> continuation) {
        // The true flag runs the callable as a write. The callable still opens its own
        // transaction, so the whole list is committed or rolled back together.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Entities are inserted in list order; an empty list inserts nothing and
                    // commits an empty transaction.
                    __insertionAdapterOfTripEntity.insert(tripEntities);
                    // This line is reached only if every insert succeeded. If one throws, for
                    // example on a clashing id, it is skipped and endTransaction rolls back the
                    // rows already inserted in this call.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on failure alike, so the transaction is always closed:
                    // committed if marked successful, otherwise rolled back.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired outside the transaction, and the outer finally
                // releases it even if the delete or the commit throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The count of deleted rows is discarded; an empty table simply deletes
                        // zero rows and still returns Unit.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<TripEntity>> continuation) {
        // There is no ORDER BY, so row order is whatever SQLite returns.
        final String _sql = "SELECT * FROM trip";
        // Zero is the number of bind arguments the query takes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The false flag marks this as a read, so no transaction is requested.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TripEntity>>() {
            @Override
            public List<TripEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Each column index is looked up by name once, before the row loop. This makes
                    // the SELECT * column order irrelevant, and a missing column throws before any
                    // row is read.
                    final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
                    final int _columnIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
                    final int _columnIndexOfValidityText = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_text");
                    final int _columnIndexOfTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets");
                    // The list is presized to the row count. An empty table yields an empty list,
                    // never null.
                    final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TripEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_columnIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_columnIndexOfName);
                        final String _tmpDescription;
                        // Checking isNull first keeps SQL NULL as Java null, instead of whatever
                        // getString or getLong would return for a NULL column.
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        final Long _tmpValidFrom;
                        if (_cursor.isNull(_columnIndexOfValidFrom)) {
                            _tmpValidFrom = null;
                        } else {
                            _tmpValidFrom = _cursor.getLong(_columnIndexOfValidFrom);
                        }
                        final Long _tmpValidTo;
                        if (_cursor.isNull(_columnIndexOfValidTo)) {
                            _tmpValidTo = null;
                        } else {
                            _tmpValidTo = _cursor.getLong(_columnIndexOfValidTo);
                        }
                        final String _tmpValidityText;
                        if (_cursor.isNull(_columnIndexOfValidityText)) {
                            _tmpValidityText = null;
                        } else {
                            _tmpValidityText = _cursor.getString(_columnIndexOfValidityText);
                        }
                        final String _tmpTickets;
                        _tmpTickets = _cursor.getString(_columnIndexOfTickets);
                        // Constructor arguments follow the entity's field order: id, name,
                        // description, validFrom, validTo, validityText, tickets.
                        _item = new TripEntity(_tmpId, _tmpName, _tmpDescription, _tmpValidFrom, _tmpValidTo, _tmpValidityText, _tmpTickets);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and then releasing the statement in finally returns the
                    // one-shot query to Room's pool even when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<TripEntity>> getUnexpired(final long now) {
        // A trip counts as unexpired when valid_to is at or after now. For example, with now 1000,
        // valid_to 1000 matches here and 999 does not. Rows whose valid_to is NULL fail the
        // comparison and appear in neither this flow nor getExpired. Results put the latest
        // valid_from first and break ties by the latest valid_to.
        final String _sql = "SELECT * FROM trip WHERE valid_to >= ? ORDER BY valid_from DESC, valid_to DESC";
        // The query takes one bind argument, the time value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // now is bound once, when the flow is created. Every later emission reuses the same value,
        // so passing time alone never moves a trip out of this flow; a new call is needed for a
        // new time.
        _statement.bindLong(_argIndex, now);
        // The table list makes Room rerun call after any write to trip and emit the new list. The
        // false flag means each run is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"trip"}, new Callable<List<TripEntity>>() {
            // The query stays bound for every emission of the flow and is released only with the callable.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<TripEntity> call() throws Exception {
                // Each emission opens a fresh cursor on the same bound statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
                    final int _columnIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
                    final int _columnIndexOfValidityText = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_text");
                    final int _columnIndexOfTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets");
                    // A trip table with no matching rows emits an empty list, not null.
                    final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TripEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_columnIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_columnIndexOfName);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        final Long _tmpValidFrom;
                        if (_cursor.isNull(_columnIndexOfValidFrom)) {
                            _tmpValidFrom = null;
                        } else {
                            _tmpValidFrom = _cursor.getLong(_columnIndexOfValidFrom);
                        }
                        final Long _tmpValidTo;
                        if (_cursor.isNull(_columnIndexOfValidTo)) {
                            _tmpValidTo = null;
                        } else {
                            _tmpValidTo = _cursor.getLong(_columnIndexOfValidTo);
                        }
                        final String _tmpValidityText;
                        if (_cursor.isNull(_columnIndexOfValidityText)) {
                            _tmpValidityText = null;
                        } else {
                            _tmpValidityText = _cursor.getString(_columnIndexOfValidityText);
                        }
                        final String _tmpTickets;
                        _tmpTickets = _cursor.getString(_columnIndexOfTickets);
                        // Arguments follow the same field order as in getAll.
                        _item = new TripEntity(_tmpId, _tmpName, _tmpDescription, _tmpValidFrom, _tmpValidTo, _tmpValidityText, _tmpTickets);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement stays bound for the next
                    // emission.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Flow<List<TripEntity>> getExpired(final long now) {
        // The strict less-than is the exact complement of getUnexpired's condition for non-null
        // valid_to. With now 1000, valid_to 999 lands here and 1000 does not, so every trip with a
        // valid_to falls in exactly one of the two flows.
        final String _sql = "SELECT * FROM trip WHERE valid_to < ? ORDER BY valid_from DESC, valid_to DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in getUnexpired, now is fixed for the whole life of the flow.
        _statement.bindLong(_argIndex, now);
        // Rerun and re-emitted after each write to the trip table.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"trip"}, new Callable<List<TripEntity>>() {
            // The query stays bound for every emission of the flow and is released only with the callable.
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<TripEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
                    final int _columnIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
                    final int _columnIndexOfValidityText = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_text");
                    final int _columnIndexOfTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets");
                    // A table with no expired rows emits an empty list.
                    final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TripEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_columnIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_columnIndexOfName);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        final Long _tmpValidFrom;
                        if (_cursor.isNull(_columnIndexOfValidFrom)) {
                            _tmpValidFrom = null;
                        } else {
                            _tmpValidFrom = _cursor.getLong(_columnIndexOfValidFrom);
                        }
                        final Long _tmpValidTo;
                        if (_cursor.isNull(_columnIndexOfValidTo)) {
                            _tmpValidTo = null;
                        } else {
                            _tmpValidTo = _cursor.getLong(_columnIndexOfValidTo);
                        }
                        final String _tmpValidityText;
                        if (_cursor.isNull(_columnIndexOfValidityText)) {
                            _tmpValidityText = null;
                        } else {
                            _tmpValidityText = _cursor.getString(_columnIndexOfValidityText);
                        }
                        final String _tmpTickets;
                        _tmpTickets = _cursor.getString(_columnIndexOfTickets);
                        _item = new TripEntity(_tmpId, _tmpName, _tmpDescription, _tmpValidFrom, _tmpValidTo, _tmpValidityText, _tmpTickets);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The statement is not released here because later emissions reuse it.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Object getWithId(final long id, final Continuation<? super TripEntity> continuation) {
        // LIMIT 1 stops the scan after the first matching row.
        final String _sql = "SELECT * FROM trip WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound as a plain long; the value 0 is passed through unchanged here, unlike on
        // insert.
        _statement.bindLong(_argIndex, id);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TripEntity>() {
            @Override
            public TripEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _columnIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _columnIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _columnIndexOfValidFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_from");
                    final int _columnIndexOfValidTo = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_to");
                    final int _columnIndexOfValidityText = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_text");
                    final int _columnIndexOfTickets = CursorUtil.getColumnIndexOrThrow(_cursor, "tickets");
                    final TripEntity _result;
                    // moveToFirst returns false when no row has this id, so the method then
                    // resolves to null rather than throwing.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_columnIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_columnIndexOfName);
                        final String _tmpDescription;
                        if (_cursor.isNull(_columnIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_columnIndexOfDescription);
                        }
                        final Long _tmpValidFrom;
                        if (_cursor.isNull(_columnIndexOfValidFrom)) {
                            _tmpValidFrom = null;
                        } else {
                            _tmpValidFrom = _cursor.getLong(_columnIndexOfValidFrom);
                        }
                        final Long _tmpValidTo;
                        if (_cursor.isNull(_columnIndexOfValidTo)) {
                            _tmpValidTo = null;
                        } else {
                            _tmpValidTo = _cursor.getLong(_columnIndexOfValidTo);
                        }
                        final String _tmpValidityText;
                        if (_cursor.isNull(_columnIndexOfValidityText)) {
                            _tmpValidityText = null;
                        } else {
                            _tmpValidityText = _cursor.getString(_columnIndexOfValidityText);
                        }
                        final String _tmpTickets;
                        _tmpTickets = _cursor.getString(_columnIndexOfTickets);
                        _result = new TripEntity(_tmpId, _tmpName, _tmpDescription, _tmpValidFrom, _tmpValidTo, _tmpValidityText, _tmpTickets);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // A single lookup, so the statement goes back to the pool as soon as the
                    // cursor is closed.
                    _statement.release();
                }
            }
        }, continuation);
    }
}
