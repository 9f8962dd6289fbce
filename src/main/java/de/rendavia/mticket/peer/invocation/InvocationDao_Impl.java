/*
 * Implements the invocation DAO on a Room database, keeping the invocation table as a short
 * rolling log. Inserts go through a reusable insertion adapter, and trimming runs a shared DELETE
 * statement. Both run inside a transaction through CoroutinesRoom.execute, so callers suspend
 * instead of blocking. getAll turns one SELECT into a Flow that Room re-runs whenever the
 * invocation table changes, and each run maps every cursor row into an InvocationEventEntity. The
 * database, adapter and statement are set once in the constructor and shared by every call on this
 * instance.
 */
package de.rendavia.mticket.peer.invocation;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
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
public final class InvocationDao_Impl implements InvocationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InvocationEventEntity> __insertionAdapterOfInvocationEventEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRowsOverLimit;

  public InvocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvocationEventEntity = new EntityInsertionAdapter<InvocationEventEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an insert that breaks a uniqueness constraint on the table replaces the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `invocation` (`time`,`kind`,`method`,`args`,`result`,`exception`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvocationEventEntity value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindLong(2, value.getKind());
        stmt.bindString(3, value.getMethod());
        stmt.bindString(4, value.getArgs());
        stmt.bindString(5, value.getResult());
        // The exception is the only value bound with a null check, because the table stores a
        // missing stack trace as SQL NULL.
        if (value.getException() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getException());
        }
      }
    };
    this.__preparedStmtOfDeleteRowsOverLimit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This keeps only the rows whose time is among the 25 largest. For example, with 30 rows
        // of distinct times, the 5 oldest are deleted. The filter compares time values, so a row
        // survives if its time equals that of any kept row.
        final String _query = "DELETE FROM invocation WHERE time NOT IN (SELECT time FROM invocation ORDER BY time DESC LIMIT 25)";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final InvocationEventEntity event,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls
        // the work back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInvocationEventEntity.insert(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRowsOverLimit(
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired for each call. The outer finally releases it for reuse
        // even when the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRowsOverLimit.acquire();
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
          __preparedStmtOfDeleteRowsOverLimit.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<InvocationEventEntity>> getAll() {
    final String _sql = "SELECT * FROM invocation ORDER BY time DESC";
    // The query has zero bind arguments because it has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs each read outside a transaction. The table array tells Room which
    // table's changes should re-run this query and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"invocation"}, new Callable<List<InvocationEventEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<InvocationEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
          final int _cursorIndexOfArgs = CursorUtil.getColumnIndexOrThrow(_cursor, "args");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfException = CursorUtil.getColumnIndexOrThrow(_cursor, "exception");
          // The row count serves only as a capacity hint. An empty table yields an empty list,
          // never null.
          final List<InvocationEventEntity> _result = new ArrayList<InvocationEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InvocationEventEntity _item;
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpKind;
            _tmpKind = _cursor.getInt(_cursorIndexOfKind);
            final String _tmpMethod;
            _tmpMethod = _cursor.getString(_cursorIndexOfMethod);
            final String _tmpArgs;
            _tmpArgs = _cursor.getString(_cursorIndexOfArgs);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final String _tmpException;
            // This null check mirrors the nullable binding in the insert adapter.
            if (_cursor.isNull(_cursorIndexOfException)) {
              _tmpException = null;
            } else {
              _tmpException = _cursor.getString(_cursorIndexOfException);
            }
            _item = new InvocationEventEntity(_tmpTime,_tmpKind,_tmpMethod,_tmpArgs,_tmpResult,_tmpException);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // No type converters are needed, because every column maps directly to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
