/*
 * Implements HtaccessDao over Room: rows of the htaccess table are read into SimpleHtaccessEntity
 * objects, filtered by host and realm or by protocol, port and host, inserted in bulk and cleared.
 * getAll returns a Flow that re-runs its query whenever Room reports the htaccess table changed,
 * whereas the other reads run once through CoroutinesRoom.execute and resume the caller's
 * continuation. Writes wrap their statements in transactions, and every call reuses the insert
 * adapter and delete statement built in the constructor.
 */
package de.rendavia.mticket.peer.manifest;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.manifest.SimpleHtaccessEntity;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import kotlinx.coroutines.flow.Flow;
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

public final class HtaccessDao_Impl implements HtaccessDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SimpleHtaccessEntity> __insertionAdapterOfSimpleHtaccessEntity;
    /**
     * Compiled DELETE shared across calls; each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HtaccessDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfSimpleHtaccessEntity = new EntityInsertionAdapter<SimpleHtaccessEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with an existing one on a unique or
                // primary key replaces it instead of failing, so re-inserting a matching entry
                // overwrites its stored values.
                return "INSERT OR REPLACE INTO `htaccess` (`protocol`,`port`,`host`,`realm`,`username`,`password`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SimpleHtaccessEntity value) {
                // Placeholders are 1-based and follow the column order of the INSERT above; port
                // is the only numeric value and is bound as a long.
                statement.bindString(1, value.getProtocol());
                statement.bindLong(2, value.getPort());
                statement.bindString(3, value.getHost());
                statement.bindString(4, value.getRealm());
                statement.bindString(5, value.getUsername());
                statement.bindString(6, value.getPassword());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM htaccess";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flow<List<SimpleHtaccessEntity>> getAll() {
        // Acquired once for the whole Flow, because the Callable below runs again on every table
        // change and keeps reusing it.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM htaccess", 0);
        // The table list tells Room which invalidations re-trigger the query, and false means no
        // wrapping transaction; a collector receives a fresh list after each write to htaccess.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"htaccess"}, new Callable<List<SimpleHtaccessEntity>>() {
            @Override
            public List<SimpleHtaccessEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(HtaccessDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
                    int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
                    int _cursorIndexOfRealm = CursorUtil.getColumnIndexOrThrow(_cursor, "realm");
                    int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    List<SimpleHtaccessEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Constructor arguments follow protocol, port, host, realm, username,
                        // password, the same order as the insert binding.
                        _result.add(new SimpleHtaccessEntity(_cursor.getString(_cursorIndexOfProtocol), _cursor.getInt(_cursorIndexOfPort), _cursor.getString(_cursorIndexOfHost), _cursor.getString(_cursorIndexOfRealm), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfPassword)));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement must outlive one run since the
                    // flow may query again.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // Returns the pooled statement only when this Callable is garbage-collected, as no
                // single run knows it is the last.
                _statement.release();
            }
        });
    }

    @Override
    public Object getAllWithMatchingHostAndRealm(String host, String realm, Continuation<? super List<SimpleHtaccessEntity>> continuation) {
        // Both filters must match exactly with SQL =; the values are bound on the calling thread
        // before the query is scheduled.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM htaccess WHERE host = ? AND realm = ?", 2);
        _statement.bindString(1, host);
        _statement.bindString(2, realm);
        // Runs once without a transaction; the CancellationSignal lets coroutine cancellation stop
        // the query.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<SimpleHtaccessEntity>>() {
            @Override
            public List<SimpleHtaccessEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(HtaccessDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
                    int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
                    int _cursorIndexOfRealm = CursorUtil.getColumnIndexOrThrow(_cursor, "realm");
                    int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    // An empty match gives an empty list; each row found becomes one entity.
                    List<SimpleHtaccessEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new SimpleHtaccessEntity(_cursor.getString(_cursorIndexOfProtocol), _cursor.getInt(_cursorIndexOfPort), _cursor.getString(_cursorIndexOfHost), _cursor.getString(_cursorIndexOfRealm), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfPassword)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the single run, unlike the statement in getAll.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllWithMatchingProtocolPortAndHost(String protocol, int port, String host, Continuation<? super List<SimpleHtaccessEntity>> continuation) {
        // All three filters must match exactly, so a row stored with port 8080 does not match a
        // request for port 80 on the same protocol and host.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM htaccess WHERE protocol = ? AND port = ? AND host = ?", 3);
        _statement.bindString(1, protocol);
        // The int port widens to long for binding and is read back with getInt.
        _statement.bindLong(2, port);
        _statement.bindString(3, host);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<SimpleHtaccessEntity>>() {
            @Override
            public List<SimpleHtaccessEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(HtaccessDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfProtocol = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol");
                    int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
                    int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
                    int _cursorIndexOfRealm = CursorUtil.getColumnIndexOrThrow(_cursor, "realm");
                    int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
                    int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
                    List<SimpleHtaccessEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(new SimpleHtaccessEntity(_cursor.getString(_cursorIndexOfProtocol), _cursor.getInt(_cursorIndexOfPort), _cursor.getString(_cursorIndexOfHost), _cursor.getString(_cursorIndexOfRealm), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfPassword)));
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
    public Object insertAll(List<SimpleHtaccessEntity> entities, Continuation<? super Unit> continuation) {
        // true asks Room for a transaction context; the explicit begin and end below cover the
        // whole batch.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                HtaccessDao_Impl.this.__db.beginTransaction();
                try {
                    // Inserts entities in list order, so if two of them conflict on a unique key
                    // the later one replaces the earlier.
                    HtaccessDao_Impl.this.__insertionAdapterOfSimpleHtaccessEntity.insert(entities);
                    // Only reached when every insert succeeded; an exception skips it and
                    // endTransaction rolls the whole batch back.
                    HtaccessDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    HtaccessDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Borrowed from the shared statement; the outer finally returns it even if the
                // delete throws.
                SupportSQLiteStatement _stmt = HtaccessDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    HtaccessDao_Impl.this.__db.beginTransaction();
                    try {
                        // Removes every row because there is no WHERE clause; on an already empty
                        // table it deletes nothing.
                        _stmt.executeUpdateDelete();
                        HtaccessDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        HtaccessDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    HtaccessDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, continuation);
    }
}
