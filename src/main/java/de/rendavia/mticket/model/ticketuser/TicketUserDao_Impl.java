/*
 * Stores ticket user rows in the ticket_user table (columns id, data, icon) for the abstract
 * TicketUserDao, and runs every statement through CoroutinesRoom so callers suspend on a
 * Continuation. The constructor builds one insert adapter and two reusable shared statements from
 * the same RoomDatabase. Insert, delete and update take these objects, wrap the write in a
 * transaction and hand shared statements back afterwards. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, map rows to TicketUserEntity by column name and turn the icon integer back into
 * a boolean. getAll returns a Flow that runs its query again whenever ticket_user is invalidated.
 */
package de.rendavia.mticket.model.ticketuser;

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

public final class TicketUserDao_Impl extends TicketUserDao {
  /**
   * Database that every statement, query and transaction below runs against.
   */
  private final RoomDatabase __db;
  
  /**
   * Writes one TicketUserEntity using the INSERT OR IGNORE query defined in the constructor.
   */
  private final EntityInsertionAdapter<TicketUserEntity> __insertionAdapterOfTicketUserEntity;
  
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  
  private final SharedSQLiteStatement __preparedStmtOfUpdate;
  
  public TicketUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketUserEntity = new EntityInsertionAdapter<TicketUserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so an entity that was never saved does
        // not claim id 0. OR IGNORE turns a constraint conflict into a skipped row instead of an
        // error.
        return "INSERT OR IGNORE INTO `ticket_user` (`id`,`data`,`icon`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketUserEntity value) {
        // Positions 1 to 3 follow the column order in the query. The icon flag is stored as 1 or 0
        // because SQLite has no boolean type.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getData());
        final int _tmp;
        _tmp = value.getHasIcon() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    // Shared statements are compiled from their query and reused across calls; delete and update
    // acquire one and release it when they finish.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ticket_user WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ticket_user SET data = ?, icon = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final TicketUserEntity ticketUser,
      final Continuation<? super Long> continuation) {
    // The true flag marks this call as a write. The callable opens its own transaction, so the row
    // is committed only if setTransactionSuccessful runs before endTransaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Gives the new row id, or -1 when OR IGNORE skipped the row.
          final Long _result = __insertionAdapterOfTicketUserEntity.insertAndReturnId(ticketUser);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction opens. The outer finally releases the statement
        // even if beginTransaction or the delete throws, so it is returned for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An unknown id deletes nothing and raises no error, because the affected-row count is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final long id, final String data, final boolean hasIcon,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound in the order of the SET and WHERE placeholders: data, then the icon
        // flag as 1 or 0, then id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, data);
        _argIndex = 2;
        final int _tmp;
        _tmp = hasIcon ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Rows whose id does not match are left unchanged, and the caller is not told how many
            // rows changed.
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
  public Object get(final long id, final Continuation<? super TicketUserEntity> continuation) {
    // The query is acquired and bound outside the callable and released in its finally, because it
    // runs only once.
    final String _sql = "SELECT * FROM ticket_user WHERE id= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets CoroutinesRoom abort the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TicketUserEntity>() {
      @Override
      public TicketUserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, so a table without any of the three columns fails here with
          // an exception instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final TicketUserEntity _result;
          // Returns null when no row has the id. LIMIT 1 keeps at most one row.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final boolean _tmpHasIcon;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            // Any nonzero icon value reads as true, which matches the 1 or 0 written by insert and
            // update.
            _tmpHasIcon = _tmp != 0;
            _result = new TicketUserEntity(_tmpId,_tmpData,_tmpHasIcon);
          } else {
            _result = null;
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
  public Flow<List<TicketUserEntity>> getAll() {
    final String _sql = "SELECT * FROM ticket_user";
    // Unlike get, this statement is not released after each run, because the Flow runs the same
    // query again after every table change. It is released in finalize instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"ticket_user"}, new Callable<List<TicketUserEntity>>() {
      @Override
      public List<TicketUserEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          // The list is sized from the row count, and an empty table yields an empty list rather
          // than null.
          final List<TicketUserEntity> _result = new ArrayList<TicketUserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TicketUserEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final boolean _tmpHasIcon;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _tmpHasIcon = _tmp != 0;
            _item = new TicketUserEntity(_tmpId,_tmpData,_tmpHasIcon);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getByData(final String data,
      final Continuation<? super TicketUserEntity> continuation) {
    // instr(data, ?) matches any row whose data contains the argument as a substring, not only
    // exact matches. There is no ORDER BY, so which of several matching rows comes back is not
    // fixed.
    final String _sql = "SELECT * FROM ticket_user WHERE instr(data, ?) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, data);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TicketUserEntity>() {
      @Override
      public TicketUserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final TicketUserEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            final boolean _tmpHasIcon;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _tmpHasIcon = _tmp != 0;
            _result = new TicketUserEntity(_tmpId,_tmpData,_tmpHasIcon);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed, because each column is read as a long, a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
