/*
 * Room DAO implementation that stores CreditInfoEntity rows in the credit table. The constructor
 * prepares an insertion adapter and a shared delete statement once, and insertAll and deleteAll
 * reuse them inside write transactions run through CoroutinesRoom.execute. getAll returns a Flow
 * that reruns SELECT * FROM credit whenever Room reports a change to the credit table, turning
 * each cursor row into a CreditInfoEntity.
 */
package de.rendavia.mticket.buyticket.credit;

import android.database.Cursor;

import de.rendavia.mticket.model.credit.CreditInfoEntity;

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
public final class CreditInfoDao_Impl implements CreditInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CreditInfoEntity> __insertionAdapterOfCreditInfoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CreditInfoDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfCreditInfoEntity = new EntityInsertionAdapter<CreditInfoEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id: id 0 gets the
        // next free id, while id 7 stays 7. OR ABORT makes a duplicate id fail the statement,
        // which leaves the surrounding transaction unmarked so that it rolls back.
        return "INSERT OR ABORT INTO `credit` (`id`,`product_identifier`,`name`,`description`,`credit_text`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditInfoEntity value) {
        stmt.bindLong(1, value.getId());
        // product_identifier is the only column here with a null check, and it is bound as SQL
        // NULL when absent.
        if (value.getProductIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductIdentifier());
        }
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getDescription());
        stmt.bindString(5, value.getCreditText());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM credit";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    // The true flag runs the callable as a write transaction, and the caller is suspended until it
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is released in the outer finally, so it goes back to the pool even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Reached only when the delete succeeds; on failure, endTransaction rolls the delete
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
  public Flow<List<CreditInfoEntity>> getAll() {
    final String _sql = "SELECT * FROM credit";
    // The query takes zero bind arguments because it has no placeholders. The statement is
    // released in finalize rather than after one run, because the Flow reruns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means reads run without a transaction, and the table array tells Room which
    // invalidations trigger a new query.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"credit"}, new Callable<List<CreditInfoEntity>>() {
      @Override
      public List<CreditInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "product_identifier");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCreditText = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_text");
          // Sized in advance to the row count; an empty table gives an empty list.
          final List<CreditInfoEntity> _result = new ArrayList<CreditInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CreditInfoEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpProductIdentifier;
            // Matches the nullable binding in the insert adapter.
            if (_cursor.isNull(_cursorIndexOfProductIdentifier)) {
              _tmpProductIdentifier = null;
            } else {
              _tmpProductIdentifier = _cursor.getString(_cursorIndexOfProductIdentifier);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpCreditText;
            _tmpCreditText = _cursor.getString(_cursorIndexOfCreditText);
            _item = new CreditInfoEntity(_tmpId,_tmpProductIdentifier,_tmpName,_tmpDescription,_tmpCreditText);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on every run, including when a column lookup throws.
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
  public Object insertAll(final List<CreditInfoEntity> creditInfoEntities,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // One transaction covers the whole list, so either every entity is inserted or, on any
        // failure such as a duplicate id, none are.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCreditInfoEntity.insert(creditInfoEntities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
