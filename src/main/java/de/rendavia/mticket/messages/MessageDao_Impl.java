/*
 * Stores MessageEntity rows in the "messages" table of a Room database and exposes them to Kotlin
 * coroutines. Each write (insert, update, updateHistory, deleteAll, deleteOthers) runs its single
 * statement inside its own transaction through CoroutinesRoom.execute. getAll and getAllOfType
 * return Flows that re-run their query whenever Room reports the table as changed. Content columns
 * and history columns are written by separate UPDATE statements, so refreshing a message's content
 * leaves its display history as it was. replaceAndUpsert wraps the superclass logic in one
 * transaction.
 */
package de.rendavia.mticket.messages;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabaseKt;

import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDao_Impl extends MessageDao {

    /**
     * Every statement and adapter below is bound to this database, and all transactions begin and
     * end on it.
     */
    private final RoomDatabase __db;

    /**
     * Reused for every insert; it rebinds all 13 columns for each entity.
     */
    private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

    /**
     * Shared statements are handed out by acquire and must be given back with release after use so
     * later callers can reuse the compiled SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    private final SharedSQLiteStatement __preparedStmtOfUpdateHistory;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Only builds the statement wrappers; Room compiles their SQL on first acquire, not here.
     */
    public MessageDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR IGNORE skips an entity whose id already exists, so the stored row, history
                // included, stays as it was. The column list order fixes the bind indices used in
                // bind.
                return "INSERT OR IGNORE INTO `messages` (`id`,`from`,`to`,`type`,`interval`,`title`,`content`,`actions`,`historyLastShownTimestamp`,`historyLastShownSessionId`,`historyLastCancelTimestamp`,`historyLastCancelSessionId`,`historyNeverShowAgain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final MessageEntity entity) {
                // Indices 1 to 13 follow the column list. Nullable properties bind SQL NULL
                // explicitly, while id, type, interval and content are bound as strings with no
                // null check and so are expected to be non-null.
                statement.bindString(1, entity.getId());
                if (entity.getFrom() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getFrom());
                }
                if (entity.getTo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getTo());
                }
                statement.bindString(4, entity.getType());
                statement.bindString(5, entity.getInterval());
                if (entity.getTitle() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTitle());
                }
                statement.bindString(7, entity.getContent());
                if (entity.getActions() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getActions());
                }
                if (entity.getHistoryLastShownTimestamp() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getHistoryLastShownTimestamp());
                }
                if (entity.getHistoryLastShownSessionId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getHistoryLastShownSessionId());
                }
                if (entity.getHistoryLastCancelTimestamp() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getHistoryLastCancelTimestamp());
                }
                if (entity.getHistoryLastCancelSessionId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getHistoryLastCancelSessionId());
                }
                // The boolean is stored as 1 or 0; the readers below map any non-zero value back
                // to true.
                statement.bindLong(13, entity.getHistoryNeverShowAgain() ? 1L : 0L);
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // from and to are backquoted because both are SQL keywords. Only content columns
                // are set, so the five history columns keep their values.
                return "UPDATE messages SET `from` = ?, `to` = ?, type = ?, interval = ?, title = ?, content = ?, actions = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateHistory = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Counterpart of the content update: only history columns change, so content
                // refreshes and history updates for the same id do not overwrite each other.
                return "UPDATE messages SET historyLastShownTimestamp = ?, historyLastShownSessionId = ?, historyLastCancelTimestamp = ?, historyLastCancelSessionId = ?, historyNeverShowAgain = ? WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No WHERE clause, so every row is removed, history included.
                return "DELETE FROM messages";
            }
        };
    }

    @Override
    @NonNull
    public Object deleteAll(@NonNull final Continuation<? super Unit> continuation) {
        // The true flag runs the callable in Room's transaction context; the returned Object is
        // Unit or the coroutine suspension marker.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                // The outer finally gives the shared statement back even if starting or ending the
                // transaction throws.
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        // Marking success before endTransaction makes it commit; if
                        // executeUpdateDelete throws, this is skipped and endTransaction rolls
                        // back.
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
    @NonNull
    public Object deleteOthers(@NonNull final List<String> ids,
            @NonNull final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Compiled per call rather than shared because the placeholder count follows the
                // list size. Example: ids ["a","b"] give "DELETE FROM messages WHERE id NOT IN
                // (?,?)" with "a" bound at 1 and "b" at 2, deleting every row whose id is neither.
                final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM messages WHERE id NOT IN (");
                // An empty list yields "NOT IN ()", which SQLite accepts as matching every row, so
                // all messages are deleted. A list longer than SQLite's host-parameter limit fails
                // at compileStatement.
                StringUtil.appendPlaceholders(_stringBuilder, ids.size());
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                // Bind indices are 1-based and follow list order; a duplicate id just binds the
                // same value twice.
                for (String _item : ids) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex ++;
                }
                // Compiling and binding happen before the transaction starts; only execution runs
                // inside it.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    @NonNull
    public Flow<List<MessageEntity>> getAll() {
        // Created and bound once, then reused for every emission of the Flow.
        final String _sql = "SELECT * FROM messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observing "messages" makes the Flow re-run call and emit a fresh list after each
        // committed write to that table. The false flag runs the query outside a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
            @Override
            @NonNull
            public List<MessageEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Columns are looked up by name on every run, so the mapping does not depend
                    // on the table's column order; a missing column throws.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
                    final int _cursorIndexOfHistoryLastShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastShownTimestamp");
                    final int _cursorIndexOfHistoryLastShownSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastShownSessionId");
                    final int _cursorIndexOfHistoryLastCancelTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastCancelTimestamp");
                    final int _cursorIndexOfHistoryLastCancelSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastCancelSessionId");
                    final int _cursorIndexOfHistoryNeverShowAgain = CursorUtil.getColumnIndexOrThrow(_cursor, "historyNeverShowAgain");
                    // Sized to the row count; an empty table gives an empty list, never null.
                    final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final Long _tmpFrom;
                        // isNull is checked first because Cursor.getLong returns 0 for a NULL
                        // column, which would turn a missing timestamp into zero.
                        if (_cursor.isNull(_cursorIndexOfFrom)) {
                            _tmpFrom = null;
                        } else {
                            _tmpFrom = _cursor.getLong(_cursorIndexOfFrom);
                        }
                        final Long _tmpTo;
                        if (_cursor.isNull(_cursorIndexOfTo)) {
                            _tmpTo = null;
                        } else {
                            _tmpTo = _cursor.getLong(_cursorIndexOfTo);
                        }
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpInterval;
                        _tmpInterval = _cursor.getString(_cursorIndexOfInterval);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final String _tmpActions;
                        if (_cursor.isNull(_cursorIndexOfActions)) {
                            _tmpActions = null;
                        } else {
                            _tmpActions = _cursor.getString(_cursorIndexOfActions);
                        }
                        final Long _tmpHistoryLastShownTimestamp;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastShownTimestamp)) {
                            _tmpHistoryLastShownTimestamp = null;
                        } else {
                            _tmpHistoryLastShownTimestamp = _cursor.getLong(_cursorIndexOfHistoryLastShownTimestamp);
                        }
                        final String _tmpHistoryLastShownSessionId;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastShownSessionId)) {
                            _tmpHistoryLastShownSessionId = null;
                        } else {
                            _tmpHistoryLastShownSessionId = _cursor.getString(_cursorIndexOfHistoryLastShownSessionId);
                        }
                        final Long _tmpHistoryLastCancelTimestamp;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastCancelTimestamp)) {
                            _tmpHistoryLastCancelTimestamp = null;
                        } else {
                            _tmpHistoryLastCancelTimestamp = _cursor.getLong(_cursorIndexOfHistoryLastCancelTimestamp);
                        }
                        final String _tmpHistoryLastCancelSessionId;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastCancelSessionId)) {
                            _tmpHistoryLastCancelSessionId = null;
                        } else {
                            _tmpHistoryLastCancelSessionId = _cursor.getString(_cursorIndexOfHistoryLastCancelSessionId);
                        }
                        final boolean _tmpHistoryNeverShowAgain;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHistoryNeverShowAgain);
                        // Any non-zero stored value reads back as true.
                        _tmpHistoryNeverShowAgain = _tmp != 0;
                        _item = new MessageEntity(_tmpId,_tmpFrom,_tmpTo,_tmpType,_tmpInterval,_tmpTitle,_tmpContent,_tmpActions,_tmpHistoryLastShownTimestamp,_tmpHistoryLastShownSessionId,_tmpHistoryLastCancelTimestamp,_tmpHistoryLastCancelSessionId,_tmpHistoryNeverShowAgain);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even when mapping a row throws, so a failed run does not keep the
                    // cursor open.
                    _cursor.close();
                }
            }

            // The bound query outlives each run of call, so it is released only when the callable
            // itself is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    @NonNull
    public Flow<List<MessageEntity>> getAllOfType(@NonNull final String type) {
        final String _sql = "SELECT * FROM messages WHERE type = ?";
        // The type is bound once, before the Flow starts, so every re-run filters by that same
        // value; another type needs another call to this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindString(_argIndex, type);
        return CoroutinesRoom.createFlow(__db, false, new String[] {"messages"}, new Callable<List<MessageEntity>>() {
            @Override
            @NonNull
            public List<MessageEntity> call() {
                // Row mapping matches getAll exactly; only the WHERE filter differs.
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
                    final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "to");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "interval");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
                    final int _cursorIndexOfHistoryLastShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastShownTimestamp");
                    final int _cursorIndexOfHistoryLastShownSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastShownSessionId");
                    final int _cursorIndexOfHistoryLastCancelTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastCancelTimestamp");
                    final int _cursorIndexOfHistoryLastCancelSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyLastCancelSessionId");
                    final int _cursorIndexOfHistoryNeverShowAgain = CursorUtil.getColumnIndexOrThrow(_cursor, "historyNeverShowAgain");
                    final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final Long _tmpFrom;
                        if (_cursor.isNull(_cursorIndexOfFrom)) {
                            _tmpFrom = null;
                        } else {
                            _tmpFrom = _cursor.getLong(_cursorIndexOfFrom);
                        }
                        final Long _tmpTo;
                        if (_cursor.isNull(_cursorIndexOfTo)) {
                            _tmpTo = null;
                        } else {
                            _tmpTo = _cursor.getLong(_cursorIndexOfTo);
                        }
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpInterval;
                        _tmpInterval = _cursor.getString(_cursorIndexOfInterval);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpContent;
                        _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        final String _tmpActions;
                        if (_cursor.isNull(_cursorIndexOfActions)) {
                            _tmpActions = null;
                        } else {
                            _tmpActions = _cursor.getString(_cursorIndexOfActions);
                        }
                        final Long _tmpHistoryLastShownTimestamp;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastShownTimestamp)) {
                            _tmpHistoryLastShownTimestamp = null;
                        } else {
                            _tmpHistoryLastShownTimestamp = _cursor.getLong(_cursorIndexOfHistoryLastShownTimestamp);
                        }
                        final String _tmpHistoryLastShownSessionId;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastShownSessionId)) {
                            _tmpHistoryLastShownSessionId = null;
                        } else {
                            _tmpHistoryLastShownSessionId = _cursor.getString(_cursorIndexOfHistoryLastShownSessionId);
                        }
                        final Long _tmpHistoryLastCancelTimestamp;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastCancelTimestamp)) {
                            _tmpHistoryLastCancelTimestamp = null;
                        } else {
                            _tmpHistoryLastCancelTimestamp = _cursor.getLong(_cursorIndexOfHistoryLastCancelTimestamp);
                        }
                        final String _tmpHistoryLastCancelSessionId;
                        if (_cursor.isNull(_cursorIndexOfHistoryLastCancelSessionId)) {
                            _tmpHistoryLastCancelSessionId = null;
                        } else {
                            _tmpHistoryLastCancelSessionId = _cursor.getString(_cursorIndexOfHistoryLastCancelSessionId);
                        }
                        final boolean _tmpHistoryNeverShowAgain;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHistoryNeverShowAgain);
                        _tmpHistoryNeverShowAgain = _tmp != 0;
                        _item = new MessageEntity(_tmpId,_tmpFrom,_tmpTo,_tmpType,_tmpInterval,_tmpTitle,_tmpContent,_tmpActions,_tmpHistoryLastShownTimestamp,_tmpHistoryLastShownSessionId,_tmpHistoryLastCancelTimestamp,_tmpHistoryLastCancelSessionId,_tmpHistoryNeverShowAgain);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    @NonNull
    public Object insert(@NonNull final MessageEntity message,
            @NonNull final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                // The transaction makes the insert and its returned id one atomic step.
                __db.beginTransaction();
                try {
                    // Yields the SQLite row id of the new row. When OR IGNORE skips a duplicate
                    // id, Android reports -1 instead.
                    final Long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(message);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    @NonNull
    public Object replaceAndUpsert(@NonNull final List<MessageEntity> entries,
            @NonNull final Continuation<? super Unit> continuation) {
        // Runs the superclass implementation inside one Room transaction, so all DAO calls it
        // makes commit together, or all roll back if it throws.
        return RoomDatabaseKt.withTransaction(__db, __cont -> super.replaceAndUpsert(entries, __cont), continuation);
    }

    @Override
    @NonNull
    public Object update(@NonNull final String messageId, final Long fromTimestamp,
            final Long toTimestamp, @NonNull final String type, @NonNull final String interval,
            final String title, @NonNull final String content, final String actions,
            @NonNull final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Indices 1 to 7 follow the SET list and 8 is the WHERE id; a null argument binds
                // NULL and so clears that stored value.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
                int _argIndex = 1;
                if (fromTimestamp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, fromTimestamp);
                }
                _argIndex = 2;
                if (toTimestamp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, toTimestamp);
                }
                _argIndex = 3;
                _stmt.bindString(_argIndex, type);
                _argIndex = 4;
                _stmt.bindString(_argIndex, interval);
                _argIndex = 5;
                if (title == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, title);
                }
                _argIndex = 6;
                _stmt.bindString(_argIndex, content);
                _argIndex = 7;
                if (actions == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, actions);
                }
                _argIndex = 8;
                _stmt.bindString(_argIndex, messageId);
                try {
                    __db.beginTransaction();
                    try {
                        // The count of changed rows is discarded; an unknown messageId changes
                        // nothing and raises no error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdate.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    @NonNull
    public Object updateHistory(@NonNull final String messageId,
            final Long historyLastShownTimestamp, final String historyLastShownSessionId,
            final Long historyLastCancelTimestamp, final String historyLastCancelSessionId,
            final boolean historyNeverShowAgain, @NonNull final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Indices 1 to 5 follow the SET list and 6 is the WHERE id; a null timestamp or
                // session id clears that column.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHistory.acquire();
                int _argIndex = 1;
                if (historyLastShownTimestamp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, historyLastShownTimestamp);
                }
                _argIndex = 2;
                if (historyLastShownSessionId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, historyLastShownSessionId);
                }
                _argIndex = 3;
                if (historyLastCancelTimestamp == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindLong(_argIndex, historyLastCancelTimestamp);
                }
                _argIndex = 4;
                if (historyLastCancelSessionId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, historyLastCancelSessionId);
                }
                _argIndex = 5;
                // Stored as 1 or 0, matching the insert adapter and the readers.
                _stmt.bindLong(_argIndex, historyNeverShowAgain ? 1 : 0);
                _argIndex = 6;
                _stmt.bindString(_argIndex, messageId);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateHistory.release(_stmt);
                }
            }
        }, continuation);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Every column maps to a string, long or boolean handled directly above, so no type
        // converter classes are needed.
        return Collections.emptyList();
    }
}
