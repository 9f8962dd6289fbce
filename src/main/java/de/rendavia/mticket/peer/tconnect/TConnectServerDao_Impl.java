/*
 * Implements TConnectServerDao on a RoomDatabase for the tconnect_server table. It inserts a batch
 * of entities, deletes every row, and exposes the whole table as a Flow. Both writes go through
 * CoroutinesRoom.execute with the transaction flag set, and each wraps its statement in an
 * explicit begin, mark-successful and end sequence, so a failure leaves the table unchanged. The
 * insertion adapter and the delete statement are built once in the constructor and shared by every
 * call on this instance. Reads map each cursor row, column by column, into a TConnectServerEntity,
 * turning SQL NULL into Java null for the five optional columns.
 */
package de.rendavia.mticket.peer.tconnect;

import android.database.Cursor;

import de.rendavia.mticket.model.tconnect.TConnectServerEntity;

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

public final class TConnectServerDao_Impl implements TConnectServerDao {
    /**
     * Database that every statement and transaction of this instance runs against; set once in the
     * constructor.
     */
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT once and binds one entity per execution; every insertAll call reuses it.
     */
    private final EntityInsertionAdapter<TConnectServerEntity> __insertionAdapterOfTConnectServerEntity;

    /**
     * Holds the single compiled DELETE, handed out by acquire and taken back by release so later
     * calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public TConnectServerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTConnectServerEntity = new EntityInsertionAdapter<TConnectServerEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: a row that violates a constraint, such as a duplicate key, aborts the
                // statement with an exception instead of replacing the stored row. The nine
                // placeholders match the nine bind calls below by position.
                return "INSERT OR ABORT INTO `tconnect_server` (`id`,`label`,`authUri`,`doneUri`,`registrationDoneUri`,`requestCodeParam`,`requestErrorParam`,`requestErrorDescriptionParam`,`logoIdentifier`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TConnectServerEntity value) {
                // Columns 1 to 4 are bound without a null check, so the entity must supply id,
                // label, authUri and doneUri; columns 5 to 9 bind SQL NULL when their getter
                // returns null.
                stmt.bindString(1, value.getId());
                stmt.bindString(2, value.getLabel());
                stmt.bindString(3, value.getAuthUri());
                stmt.bindString(4, value.getDoneUri());
                if (value.getRegistrationDoneUri() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getRegistrationDoneUri());
                }
                if (value.getRequestCodeParam() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRequestCodeParam());
                }
                if (value.getRequestErrorParam() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRequestErrorParam());
                }
                if (value.getRequestErrorDescriptionParam() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getRequestErrorDescriptionParam());
                }
                if (value.getLogoIdentifier() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getLogoIdentifier());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM tconnect_server";
                return _query;
            }
        };
    }

    @Override
    public Object insertAll(final List<TConnectServerEntity> tConnectServerEntities,
            Continuation<? super Unit> continuation) {
        // The true flag runs the callable as a transactional write; the Object returned is either
        // the Unit result or the coroutine suspension marker, following Kotlin's suspend-function
        // convention.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The whole list goes in one transaction. If the third of five entities hits a
                // constraint, insert throws before setTransactionSuccessful, and endTransaction
                // rolls back the two rows already written.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfTConnectServerEntity.insert(tConnectServerEntities);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before the transaction starts and released in
                // the outer finally, so it goes back for reuse even when the delete or the commit
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // Removes every row; on an already empty table this simply affects zero
                        // rows.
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
    public Flow<List<TConnectServerEntity>> getAll() {
        final String _sql = "SELECT * FROM tconnect_server";
        // The query has no bind arguments. It must outlive this method because the Flow runs it
        // again on every change, so it is released only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs once for the first emission and again whenever Room reports
        // tconnect_server as changed, for example after insertAll or deleteAll, so collectors
        // receive the new full list each time.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"tconnect_server"}, new Callable<List<TConnectServerEntity>>() {
            @Override
            public List<TConnectServerEntity> call() {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column indices are resolved by name on each run; a missing column throws
                    // instead of yielding -1.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfAuthUri = CursorUtil.getColumnIndexOrThrow(_cursor, "authUri");
                    final int _cursorIndexOfDoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "doneUri");
                    final int _cursorIndexOfRegistrationDoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationDoneUri");
                    final int _cursorIndexOfRequestCodeParam = CursorUtil.getColumnIndexOrThrow(_cursor, "requestCodeParam");
                    final int _cursorIndexOfRequestErrorParam = CursorUtil.getColumnIndexOrThrow(_cursor, "requestErrorParam");
                    final int _cursorIndexOfRequestErrorDescriptionParam = CursorUtil.getColumnIndexOrThrow(_cursor, "requestErrorDescriptionParam");
                    final int _cursorIndexOfLogoIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "logoIdentifier");
                    // Sized to the row count; an empty table emits an empty list, not null.
                    final List<TConnectServerEntity> _result = new ArrayList<TConnectServerEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TConnectServerEntity _item;
                        final String _tmpId;
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                        final String _tmpLabel;
                        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        final String _tmpAuthUri;
                        _tmpAuthUri = _cursor.getString(_cursorIndexOfAuthUri);
                        final String _tmpDoneUri;
                        _tmpDoneUri = _cursor.getString(_cursorIndexOfDoneUri);
                        final String _tmpRegistrationDoneUri;
                        // Each optional column is tested with isNull first, so a row whose
                        // registrationDoneUri is NULL yields an entity holding null for that
                        // field.
                        if (_cursor.isNull(_cursorIndexOfRegistrationDoneUri)) {
                            _tmpRegistrationDoneUri = null;
                        } else {
                            _tmpRegistrationDoneUri = _cursor.getString(_cursorIndexOfRegistrationDoneUri);
                        }
                        final String _tmpRequestCodeParam;
                        if (_cursor.isNull(_cursorIndexOfRequestCodeParam)) {
                            _tmpRequestCodeParam = null;
                        } else {
                            _tmpRequestCodeParam = _cursor.getString(_cursorIndexOfRequestCodeParam);
                        }
                        final String _tmpRequestErrorParam;
                        if (_cursor.isNull(_cursorIndexOfRequestErrorParam)) {
                            _tmpRequestErrorParam = null;
                        } else {
                            _tmpRequestErrorParam = _cursor.getString(_cursorIndexOfRequestErrorParam);
                        }
                        final String _tmpRequestErrorDescriptionParam;
                        if (_cursor.isNull(_cursorIndexOfRequestErrorDescriptionParam)) {
                            _tmpRequestErrorDescriptionParam = null;
                        } else {
                            _tmpRequestErrorDescriptionParam = _cursor.getString(_cursorIndexOfRequestErrorDescriptionParam);
                        }
                        final String _tmpLogoIdentifier;
                        if (_cursor.isNull(_cursorIndexOfLogoIdentifier)) {
                            _tmpLogoIdentifier = null;
                        } else {
                            _tmpLogoIdentifier = _cursor.getString(_cursorIndexOfLogoIdentifier);
                        }
                        // The constructor takes the nine values in table column order, matching
                        // the INSERT above.
                        _item = new TConnectServerEntity(_tmpId, _tmpLabel, _tmpAuthUri, _tmpDoneUri, _tmpRegistrationDoneUri, _tmpRequestCodeParam, _tmpRequestErrorParam, _tmpRequestErrorDescriptionParam, _tmpLogoIdentifier);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the shared query object to Room's pool only when this callable is
                // garbage-collected, because the Flow may rerun the query until then.
                _statement.release();
            }
        });
    }

    /**
     * Empty because every column is bound and read as a String, so no type converters are
     * involved.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
