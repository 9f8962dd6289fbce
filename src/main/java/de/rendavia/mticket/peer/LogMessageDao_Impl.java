/*
 * Implements the log message store on a Room database and runs every operation through
 * CoroutinesRoom.execute, which completes the passed Continuation. The constructor builds one
 * insertion adapter and two reusable delete statements against the same database. Each write
 * method uses one of these inside an explicit transaction and releases any acquired statement
 * afterwards. getAll is the only call that passes false and a CancellationSignal, and it maps each
 * cursor row into a LogMessageEntity by column name.
 */
package de.rendavia.mticket.peer;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.log.LogMessageEntity;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogMessageDao_Impl implements LogMessageDao {

    private final RoomDatabase __db;

    // Holds the INSERT statement for log_message and binds one entity's fields into it on each
    // insert.
    private final EntityInsertionAdapter<LogMessageEntity> __insertionAdapterOfLogMessageEntity;

    // Shared statements hand out one compiled statement; every acquire must be paired with a
    // release so later calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteLogMessage;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LogMessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLogMessageEntity = new EntityInsertionAdapter<LogMessageEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a message id of 0 into NULL, so an entity with id 0 stores no
                // explicit id, while id 7 is stored as 7. OR ABORT makes a conflicting row fail
                // the statement with an exception.
                return "INSERT OR ABORT INTO `log_message` (`message_id`,`message_code`,`message`,`date`,`params`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LogMessageEntity value) {
                // Bind indexes 1 to 5 follow the column order in the query above. The framework's
                // bindString rejects null, so none of the four string getters may return null.
                stmt.bindLong(1, value.getMessageId());
                stmt.bindString(2, value.getMessageCode());
                stmt.bindString(3, value.getMessage());
                stmt.bindString(4, value.getDate());
                stmt.bindString(5, value.getParams());
            }
        };
        this.__preparedStmtOfDeleteLogMessage = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A row is removed only when both message and code match exactly, and every
                // duplicate row that matches is removed.
                final String _query = "DELETE FROM log_message WHERE message = ? AND message_code = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM log_message";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final LogMessageEntity logMessageEntity, final Continuation<? super Unit> continuation) {
        // The true flag marks this call as a write that runs in a transaction. The result is
        // always Unit once the insert commits.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, for example on an ABORT conflict, setTransactionSuccessful is
                // skipped and endTransaction rolls the insert back.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfLogMessageEntity.insert(logMessageEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteLogMessage(final String message, final String messageCode,
                                   final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The arguments are bound before the transaction starts. Index 1 takes message and
                // index 2 takes messageCode, matching the query's placeholder order.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogMessage.acquire();
                int _argIndex = 1;
                _stmt.bindString(_argIndex, message);
                _argIndex = 2;
                _stmt.bindString(_argIndex, messageCode);
                try {
                    __db.beginTransaction();
                    try {
                        // The count of deleted rows is discarded, so matching no rows completes
                        // normally.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Runs even when the delete fails, so the shared statement is always returned
                    // for reuse.
                    __preparedStmtOfDeleteLogMessage.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // The statement has no WHERE clause, so it empties the whole table.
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
    public Object getAll(final Continuation<? super List<LogMessageEntity>> continuation) {
        final String _sql = "SELECT * FROM log_message";
        // The pooled query is acquired with zero arguments before the callable runs. It is
        // released in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets cancelling the coroutine abort the running query.
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LogMessageEntity>>() {
            @Override
            public List<LogMessageEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Each column index is looked up by name once before the loop. A missing
                    // column throws here, before any row is read.
                    final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfMessageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "message_code");
                    final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
                    // Presized to the row count. An empty table yields an empty list, never null.
                    final List<LogMessageEntity> _result = new ArrayList<LogMessageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final LogMessageEntity _item;
                        final int _tmpMessageId;
                        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
                        final String _tmpMessageCode;
                        _tmpMessageCode = _cursor.getString(_cursorIndexOfMessageCode);
                        final String _tmpMessage;
                        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        final String _tmpParams;
                        _tmpParams = _cursor.getString(_cursorIndexOfParams);
                        _item = new LogMessageEntity(_tmpMessageId, _tmpMessageCode, _tmpMessage, _tmpDate, _tmpParams);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled query is released, and this happens
                    // whether mapping succeeds or throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    public static java.util.List<java.lang.Class<?>> getRequiredConverters() {
        // No type converters are needed, because every column maps directly to an int or a String.
        return Collections.emptyList();
    }
}
