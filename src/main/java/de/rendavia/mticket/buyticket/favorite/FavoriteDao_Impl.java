/*
 * Implements FavoriteDao with Room on the favorite table. The constructor builds one insertion
 * adapter and four reusable statements. Write methods acquire a statement, bind their arguments,
 * run it inside a transaction and then release it. Read methods bind a pooled RoomSQLiteQuery and
 * map each cursor row to a BaseFavoriteEntity using the same eight columns. Suspending calls go
 * through CoroutinesRoom.execute, which runs the Callable and resumes the given continuation with
 * its result. getAllAsFlow instead returns a Flow that reruns its query whenever the favorite
 * table changes.
 */
package de.rendavia.mticket.buyticket.favorite;

import android.database.Cursor;
import android.os.CancellationSignal;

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

@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class FavoriteDao_Impl implements FavoriteDao {
  // Database that every statement and transaction in this class runs on; it and all other fields
  // are set once in the constructor.
  private final RoomDatabase __db;

  // Inserts one entity with INSERT OR ABORT, so a constraint conflict aborts the statement and
  // throws instead of replacing the existing row.
  private final EntityInsertionAdapter<BaseFavoriteEntity> __insertionAdapterOfBaseFavoriteEntity;

  // Each SharedSQLiteStatement holds one compiled statement that is reused across calls; every
  // acquire must be matched by a release, or the next caller has to compile a new one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public FavoriteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFavoriteEntity = new EntityInsertionAdapter<BaseFavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database can choose the id; any other
        // value, for example 7, is written as given.
        return "INSERT OR ABORT INTO `favorite` (`id`,`name`,`product_identifier`,`product_ref`,`product_path`,`favorite_field_summary`,`next_action_type`,`next_action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseFavoriteEntity entity) {
        // Positions 1 to 8 follow the column list in createQuery, so a change to one side must be
        // made on both. Name and product identifier are bound with no null check and must be
        // non-null; the five later fields are written as NULL when absent.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getFavoriteName());
        stmt.bindString(3, entity.getProductIdentifier());
        if (entity.getProductRef() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getProductRef());
        }
        if (entity.getProductPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getProductPath());
        }
        if (entity.getFavoriteFieldSummary() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getFavoriteFieldSummary());
        }
        if (entity.getNextActionType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getNextActionType());
        }
        if (entity.getNextAction() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getNextAction());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Leaves product_ref and product_path untouched, so an update keeps the values they were
        // inserted with.
        final String _query = "UPDATE favorite SET name = ?, product_identifier = ?, favorite_field_summary = ?, next_action_type = ?, next_action = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE favorite SET name = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Tells Room this DAO needs no type converters, since every column maps straight to an int or a
  // String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }


  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom.execute that the work is transactional; the Callable's
    // Unit result completes the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the outer try, so the release in its finally only runs
        // for a statement that was actually taken.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Only a successful delete reaches setTransactionSuccessful; if executeUpdateDelete
            // throws, this line is skipped and endTransaction rolls the delete back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // Ending the transaction in a finally closes it on both success and failure, before
            // the statement goes back for reuse.
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteById(int id, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        // The id is bound before the transaction starts. An id with no matching row deletes
        // nothing and still completes with Unit.
        _stmt.bindLong(1, id);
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
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteFavoritesNotMatchingAProduct(List<String> productIdentifiers,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The IN list is built on every call because its length follows the input, which is why
        // this statement is compiled fresh instead of shared. Example: three identifiers give NOT
        // IN (?,?,?). An empty list gives NOT IN (), which SQLite treats as true, so every row
        // with a next action type is then deleted.
        StringBuilder _stringBuilder = new StringBuilder("DELETE FROM favorite WHERE product_identifier NOT IN (");
        final int _inputSize = productIdentifiers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Rows whose next_action_type is NULL are kept whatever their product identifier is.
        _stringBuilder.append(") AND next_action_type IS NOT NULL");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // Placeholders are numbered from 1 in list order, matching the order in which
        // appendPlaceholders wrote them.
        int _argIndex = 1;
        for (String _item : productIdentifiers) {
          _stmt.bindString(_argIndex, _item);
          _argIndex ++;
        }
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
  public Object getAll(Continuation<? super List<BaseFavoriteEntity>> continuation) {
    final String _sql = "SELECT * FROM favorite";
    // Takes a pooled query with zero arguments; the finally below releases it once the rows are
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag marks this as a plain read, with no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BaseFavoriteEntity>>() {
      @Override
      public List<BaseFavoriteEntity> call() throws Exception {
        // The false argument tells DBUtil.query not to copy the cursor before it is read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, so the column order of SELECT * does not
          // matter; a missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "product_identifier");
          final int _cursorIndexOfProductRef = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ref");
          final int _cursorIndexOfProductPath = CursorUtil.getColumnIndexOrThrow(_cursor, "product_path");
          final int _cursorIndexOfFavoriteFieldSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_field_summary");
          final int _cursorIndexOfNextActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action_type");
          final int _cursorIndexOfNextAction = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action");
          // The list is sized to the row count up front; an empty table gives an empty list, not
          // null.
          final List<BaseFavoriteEntity> _result = new ArrayList<BaseFavoriteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseFavoriteEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFavoriteName;
            _tmpFavoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
            final String _tmpProductIdentifier;
            _tmpProductIdentifier = _cursor.getString(_cursorIndexOfProductIdentifier);
            final String _tmpProductRef;
            // Each of the five optional text columns is checked with isNull so that a NULL cell
            // becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfProductRef)) {
              _tmpProductRef = null;
            } else {
              _tmpProductRef = _cursor.getString(_cursorIndexOfProductRef);
            }
            final String _tmpProductPath;
            if (_cursor.isNull(_cursorIndexOfProductPath)) {
              _tmpProductPath = null;
            } else {
              _tmpProductPath = _cursor.getString(_cursorIndexOfProductPath);
            }
            final String _tmpFavoriteFieldSummary;
            if (_cursor.isNull(_cursorIndexOfFavoriteFieldSummary)) {
              _tmpFavoriteFieldSummary = null;
            } else {
              _tmpFavoriteFieldSummary = _cursor.getString(_cursorIndexOfFavoriteFieldSummary);
            }
            final String _tmpNextActionType;
            if (_cursor.isNull(_cursorIndexOfNextActionType)) {
              _tmpNextActionType = null;
            } else {
              _tmpNextActionType = _cursor.getString(_cursorIndexOfNextActionType);
            }
            final String _tmpNextAction;
            if (_cursor.isNull(_cursorIndexOfNextAction)) {
              _tmpNextAction = null;
            } else {
              _tmpNextAction = _cursor.getString(_cursorIndexOfNextAction);
            }
            // Constructor arguments follow the same eight-column order that the insert binds.
            _item = new BaseFavoriteEntity(_tmpId,_tmpFavoriteName,_tmpProductIdentifier,_tmpProductRef,_tmpProductPath,_tmpFavoriteFieldSummary,_tmpNextActionType,_tmpNextAction);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query in a finally frees both even when
          // mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<BaseFavoriteEntity>> getAllAsFlow() {
    final String _sql = "SELECT * FROM favorite";
    // The query is acquired once and reused on every rerun of the flow, so call only closes its
    // cursor and the query is released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array makes Room watch favorite: each change to that table runs call again and the
    // flow emits a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"favorite"}, new Callable<List<BaseFavoriteEntity>>() {
      @Override
      public void finalize() {
        // Release is tied to garbage collection of the Callable, because the flow may run call any
        // number of times.
        _statement.release();
      }

      @Override
      public List<BaseFavoriteEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "product_identifier");
          final int _cursorIndexOfProductRef = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ref");
          final int _cursorIndexOfProductPath = CursorUtil.getColumnIndexOrThrow(_cursor, "product_path");
          final int _cursorIndexOfFavoriteFieldSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_field_summary");
          final int _cursorIndexOfNextActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action_type");
          final int _cursorIndexOfNextAction = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action");
          final List<BaseFavoriteEntity> _result = new ArrayList<BaseFavoriteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseFavoriteEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFavoriteName;
            _tmpFavoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
            final String _tmpProductIdentifier;
            _tmpProductIdentifier = _cursor.getString(_cursorIndexOfProductIdentifier);
            final String _tmpProductRef;
            if (_cursor.isNull(_cursorIndexOfProductRef)) {
              _tmpProductRef = null;
            } else {
              _tmpProductRef = _cursor.getString(_cursorIndexOfProductRef);
            }
            final String _tmpProductPath;
            if (_cursor.isNull(_cursorIndexOfProductPath)) {
              _tmpProductPath = null;
            } else {
              _tmpProductPath = _cursor.getString(_cursorIndexOfProductPath);
            }
            final String _tmpFavoriteFieldSummary;
            if (_cursor.isNull(_cursorIndexOfFavoriteFieldSummary)) {
              _tmpFavoriteFieldSummary = null;
            } else {
              _tmpFavoriteFieldSummary = _cursor.getString(_cursorIndexOfFavoriteFieldSummary);
            }
            final String _tmpNextActionType;
            if (_cursor.isNull(_cursorIndexOfNextActionType)) {
              _tmpNextActionType = null;
            } else {
              _tmpNextActionType = _cursor.getString(_cursorIndexOfNextActionType);
            }
            final String _tmpNextAction;
            if (_cursor.isNull(_cursorIndexOfNextAction)) {
              _tmpNextAction = null;
            } else {
              _tmpNextAction = _cursor.getString(_cursorIndexOfNextAction);
            }
            _item = new BaseFavoriteEntity(_tmpId,_tmpFavoriteName,_tmpProductIdentifier,_tmpProductRef,_tmpProductPath,_tmpFavoriteFieldSummary,_tmpNextActionType,_tmpNextAction);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getById(int id, Continuation<? super BaseFavoriteEntity> continuation) {
    // LIMIT 1 together with moveToFirst yields the first matching row, or null when no row has
    // this id.
    final String _sql = "SELECT * FROM favorite WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound into the pooled query on the calling thread, before execute hands the work
    // to Room.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BaseFavoriteEntity>() {
      @Override
      public BaseFavoriteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "product_identifier");
          final int _cursorIndexOfProductRef = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ref");
          final int _cursorIndexOfProductPath = CursorUtil.getColumnIndexOrThrow(_cursor, "product_path");
          final int _cursorIndexOfFavoriteFieldSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_field_summary");
          final int _cursorIndexOfNextActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action_type");
          final int _cursorIndexOfNextAction = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action");
          final BaseFavoriteEntity _result;
          // moveToFirst returns false when there is no matching row, and the continuation then
          // receives null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFavoriteName;
            _tmpFavoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
            final String _tmpProductIdentifier;
            _tmpProductIdentifier = _cursor.getString(_cursorIndexOfProductIdentifier);
            final String _tmpProductRef;
            if (_cursor.isNull(_cursorIndexOfProductRef)) {
              _tmpProductRef = null;
            } else {
              _tmpProductRef = _cursor.getString(_cursorIndexOfProductRef);
            }
            final String _tmpProductPath;
            if (_cursor.isNull(_cursorIndexOfProductPath)) {
              _tmpProductPath = null;
            } else {
              _tmpProductPath = _cursor.getString(_cursorIndexOfProductPath);
            }
            final String _tmpFavoriteFieldSummary;
            if (_cursor.isNull(_cursorIndexOfFavoriteFieldSummary)) {
              _tmpFavoriteFieldSummary = null;
            } else {
              _tmpFavoriteFieldSummary = _cursor.getString(_cursorIndexOfFavoriteFieldSummary);
            }
            final String _tmpNextActionType;
            if (_cursor.isNull(_cursorIndexOfNextActionType)) {
              _tmpNextActionType = null;
            } else {
              _tmpNextActionType = _cursor.getString(_cursorIndexOfNextActionType);
            }
            final String _tmpNextAction;
            if (_cursor.isNull(_cursorIndexOfNextAction)) {
              _tmpNextAction = null;
            } else {
              _tmpNextAction = _cursor.getString(_cursorIndexOfNextAction);
            }
            _result = new BaseFavoriteEntity(_tmpId,_tmpFavoriteName,_tmpProductIdentifier,_tmpProductRef,_tmpProductPath,_tmpFavoriteFieldSummary,_tmpNextActionType,_tmpNextAction);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the flow, this query runs only once, so it is released as soon as its single
          // row is read.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getByName(String name, Continuation<? super BaseFavoriteEntity> continuation) {
    // The name column is not declared unique here. When several favorites share a name, which one
    // is returned depends on the row order SQLite yields.
    final String _sql = "SELECT * FROM favorite WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, name);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BaseFavoriteEntity>() {
      @Override
      public BaseFavoriteEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFavoriteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfProductIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "product_identifier");
          final int _cursorIndexOfProductRef = CursorUtil.getColumnIndexOrThrow(_cursor, "product_ref");
          final int _cursorIndexOfProductPath = CursorUtil.getColumnIndexOrThrow(_cursor, "product_path");
          final int _cursorIndexOfFavoriteFieldSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite_field_summary");
          final int _cursorIndexOfNextActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action_type");
          final int _cursorIndexOfNextAction = CursorUtil.getColumnIndexOrThrow(_cursor, "next_action");
          final BaseFavoriteEntity _result;
          // A missing name behaves like a missing id: the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpFavoriteName;
            _tmpFavoriteName = _cursor.getString(_cursorIndexOfFavoriteName);
            final String _tmpProductIdentifier;
            _tmpProductIdentifier = _cursor.getString(_cursorIndexOfProductIdentifier);
            final String _tmpProductRef;
            if (_cursor.isNull(_cursorIndexOfProductRef)) {
              _tmpProductRef = null;
            } else {
              _tmpProductRef = _cursor.getString(_cursorIndexOfProductRef);
            }
            final String _tmpProductPath;
            if (_cursor.isNull(_cursorIndexOfProductPath)) {
              _tmpProductPath = null;
            } else {
              _tmpProductPath = _cursor.getString(_cursorIndexOfProductPath);
            }
            final String _tmpFavoriteFieldSummary;
            if (_cursor.isNull(_cursorIndexOfFavoriteFieldSummary)) {
              _tmpFavoriteFieldSummary = null;
            } else {
              _tmpFavoriteFieldSummary = _cursor.getString(_cursorIndexOfFavoriteFieldSummary);
            }
            final String _tmpNextActionType;
            if (_cursor.isNull(_cursorIndexOfNextActionType)) {
              _tmpNextActionType = null;
            } else {
              _tmpNextActionType = _cursor.getString(_cursorIndexOfNextActionType);
            }
            final String _tmpNextAction;
            if (_cursor.isNull(_cursorIndexOfNextAction)) {
              _tmpNextAction = null;
            } else {
              _tmpNextAction = _cursor.getString(_cursorIndexOfNextAction);
            }
            _result = new BaseFavoriteEntity(_tmpId,_tmpFavoriteName,_tmpProductIdentifier,_tmpProductRef,_tmpProductPath,_tmpFavoriteFieldSummary,_tmpNextActionType,_tmpNextAction);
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
  public Object insert(final BaseFavoriteEntity favoriteEntity,
      Continuation<? super Unit> continuation) {
    // The adapter acquires and releases its own statement, so this method only manages the
    // transaction. An ABORT conflict throws out of insert, skips setTransactionSuccessful and
    // rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFavoriteEntity.insert(favoriteEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(int id, String favoriteName, String productIdentifier,
      String favoriteFieldSummary, String nextActionType, String nextAction,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments 1 to 5 follow the SET list and 6 is the WHERE id. Name, product identifier and
        // field summary are bound with no null check and must be non-null; next action type and
        // next action are written as NULL when absent.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, favoriteName);
        _argIndex = 2;
        _stmt.bindString(_argIndex, productIdentifier);
        _argIndex = 3;
        _stmt.bindString(_argIndex, favoriteFieldSummary);
        _argIndex = 4;
        if (nextActionType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nextActionType);
        }
        _argIndex = 5;
        if (nextAction == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nextAction);
        }
        _argIndex = 6;
        _stmt.bindLong(_argIndex, id);
        // Updating an id that has no row changes nothing and still completes with Unit.
        try {
          __db.beginTransaction();
          try {
            // A failure here skips setTransactionSuccessful, so endTransaction rolls back and the
            // exception reaches the caller through the continuation.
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
  public Object updateName(int id, String favoriteName, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Uses the same acquire, bind, transaction and release order as update, but changes only
        // the name column and leaves the other fields as they are.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, favoriteName);
        _argIndex = 2;
        // The id goes into position 2 because the WHERE clause comes after the single SET value.
        _stmt.bindLong(_argIndex, id);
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
          // The statement is released only after endTransaction, so it is returned for reuse once
          // the transaction has closed.
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, continuation);
  }
}
