package de.rendavia.mticket.buyticket.favorite;

import android.database.Cursor;
import android.os.CancellationSignal;

import haf.ay7;
import haf.cy8;
import haf.d51;
import haf.dy7;
import haf.g01;
import haf.i61;
import haf.ih2;
import haf.m39;
import haf.oe8;
import haf.qy1;
import haf.wm;
import haf.x21;
import haf.xy9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements FavoriteDao against the favorite table. Every write runs inside a transaction. Every
 * read opens a cursor and maps each row to a BaseFavoriteEntity, passing the eight columns in
 * constructor order.
 */
@SuppressWarnings({
    "unchecked",
    "deprecation"
})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final ay7 __db;

  private final qy1<BaseFavoriteEntity> __insertionAdapterOfBaseFavoriteEntity;

  // The four fixed-text statements are kept for reuse. Each use pairs acquire with release in a
  // finally block.
  private final oe8 __preparedStmtOfDeleteAll;

  private final oe8 __preparedStmtOfDeleteById;

  private final oe8 __preparedStmtOfUpdate;

  private final oe8 __preparedStmtOfUpdateName;

  public FavoriteDao_Impl(ay7 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseFavoriteEntity = new qy1<BaseFavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0; any nonzero id is inserted as given. OR
        // ABORT makes a constraint conflict, such as a duplicate id, fail the insert.
        return "INSERT OR ABORT INTO `favorite` (`id`,`name`,`product_identifier`,`product_ref`,`product_path`,`favorite_field_summary`,`next_action_type`,`next_action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(m39 stmt, BaseFavoriteEntity entity) {
        // Placeholder positions follow the column list: 1 id, 2 name, 3 product_identifier, and 4
        // to 8 the remaining columns.
        stmt.U(1, entity.getId());
        stmt.r(2, entity.getFavoriteName());
        stmt.r(3, entity.getProductIdentifier());
        // Columns 4 to 8 may be null on the entity and take a separate branch. Name and product
        // identifier are bound without a null check.
        if (entity.getProductRef() == null) {
          stmt.K0(4);
        } else {
          stmt.r(4, entity.getProductRef());
        }
        if (entity.getProductPath() == null) {
          stmt.K0(5);
        } else {
          stmt.r(5, entity.getProductPath());
        }
        if (entity.getFavoriteFieldSummary() == null) {
          stmt.K0(6);
        } else {
          stmt.r(6, entity.getFavoriteFieldSummary());
        }
        if (entity.getNextActionType() == null) {
          stmt.K0(7);
        } else {
          stmt.r(7, entity.getNextActionType());
        }
        if (entity.getNextAction() == null) {
          stmt.K0(8);
        } else {
          stmt.r(8, entity.getNextAction());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new oe8(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new oe8(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favorite WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new oe8(__db) {
      @Override
      public String createQuery() {
        // Leaves product_ref and product_path untouched, so they keep their stored values.
        final String _query = "UPDATE favorite SET name = ?, product_identifier = ?, favorite_field_summary = ?, next_action_type = ?, next_action = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new oe8(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE favorite SET name = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // No type converters are needed, because every column maps to int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }


  // Deletes all rows in one transaction. The acquired statement is released even if execution
  // throws.
  @Override
  public Object deleteAll(g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        final m39 _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // If this throws, setTransactionSuccessful is skipped, so endTransaction closes the
            // transaction without committing.
            _stmt.x();
            __db.setTransactionSuccessful();
            return xy9.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // An id with no matching row deletes nothing and raises no error.
  @Override
  public Object deleteById(int id, g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        final m39 _stmt = __preparedStmtOfDeleteById.acquire();
        // The id is bound before the transaction opens and fills the single placeholder.
        _stmt.U(1, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return xy9.a;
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
      g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        // The SQL text is built on each call because the number of placeholders depends on the
        // list size. For that reason it cannot use one of the shared prepared statements.
        StringBuilder _stringBuilder = wm.a("DELETE FROM favorite WHERE product_identifier NOT IN (");
        final int _inputSize = productIdentifiers.size();
        // One placeholder is written per identifier. For three identifiers the loop below binds
        // them at indices 1, 2 and 3. An empty list leaves the parentheses empty.
        cy8.a(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND next_action_type != NULL");
        final String _sql = _stringBuilder.toString();
        final m39 _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Values are bound in list iteration order, and a duplicate entry simply repeats a value.
        for (String _item : productIdentifiers) {
          _stmt.r(_argIndex, _item);
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.x();
          __db.setTransactionSuccessful();
          return xy9.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(g01<? super List<BaseFavoriteEntity>> continuation) {
    final String _sql = "SELECT * FROM favorite";
    // The first argument matches the placeholder count, which is 0 here because the query has
    // none.
    final dy7 _statement = dy7.b(0, _sql);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return x21.c(__db, false, _cancellationSignal, new Callable<List<BaseFavoriteEntity>>() {
      @Override
      public List<BaseFavoriteEntity> call() throws Exception {
        final Cursor _cursor = i61.b(__db, _statement, false);
        try {
          // Column positions are looked up by name once, before the loop, so the mapping does not
          // depend on column order in the table.
          final int _cursorIndexOfId = d51.b("id", _cursor);
          final int _cursorIndexOfFavoriteName = d51.b("name", _cursor);
          final int _cursorIndexOfProductIdentifier = d51.b("product_identifier", _cursor);
          final int _cursorIndexOfProductRef = d51.b("product_ref", _cursor);
          final int _cursorIndexOfProductPath = d51.b("product_path", _cursor);
          final int _cursorIndexOfFavoriteFieldSummary = d51.b("favorite_field_summary", _cursor);
          final int _cursorIndexOfNextActionType = d51.b("next_action_type", _cursor);
          final int _cursorIndexOfNextAction = d51.b("next_action", _cursor);
          // The cursor count presizes the list. An empty table yields an empty list, never null.
          final List<BaseFavoriteEntity> _result = new ArrayList<BaseFavoriteEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BaseFavoriteEntity _item;
            final int _tmpId;
            // id, name and product_identifier are read without a null check. The other five
            // columns map SQL NULL to Java null.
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
          _statement.e();
        }
      }
    }, continuation);
  }

  @Override
  public ih2<List<BaseFavoriteEntity>> getAllAsFlow() {
    final String _sql = "SELECT * FROM favorite";
    final dy7 _statement = dy7.b(0, _sql);
    // The table-name array names favorite as the only table this query reads.
    return x21.a(__db, false, new String[]{"favorite"}, new Callable<List<BaseFavoriteEntity>>() {
      // Because call may run many times, the statement is shared across runs and is finished with
      // only when the callable itself is finalized.
      @Override
      public void finalize() {
        _statement.e();
      }

      @Override
      public List<BaseFavoriteEntity> call() throws Exception {
        final Cursor _cursor = i61.b(__db, _statement, false);
        try {
          final int _cursorIndexOfId = d51.b("id", _cursor);
          final int _cursorIndexOfFavoriteName = d51.b("name", _cursor);
          final int _cursorIndexOfProductIdentifier = d51.b("product_identifier", _cursor);
          final int _cursorIndexOfProductRef = d51.b("product_ref", _cursor);
          final int _cursorIndexOfProductPath = d51.b("product_path", _cursor);
          final int _cursorIndexOfFavoriteFieldSummary = d51.b("favorite_field_summary", _cursor);
          final int _cursorIndexOfNextActionType = d51.b("next_action_type", _cursor);
          final int _cursorIndexOfNextAction = d51.b("next_action", _cursor);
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
          // Only the cursor is closed here, so the statement stays available for the next run.
          _cursor.close();
        }
      }
    });
  }

  // Returns null when no row has this id.
  @Override
  public Object getById(int id, g01<? super BaseFavoriteEntity> continuation) {
    // LIMIT 1 stops after the first match. The interface documents id as unique.
    final String _sql = "SELECT * FROM favorite WHERE id = ? LIMIT 1";
    // The query has one placeholder, so the first argument is 1.
    final dy7 _statement = dy7.b(1, _sql);
    int _argIndex = 1;
    _statement.U(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return x21.c(__db, false, _cancellationSignal, new Callable<BaseFavoriteEntity>() {
      @Override
      public BaseFavoriteEntity call() throws Exception {
        final Cursor _cursor = i61.b(__db, _statement, false);
        try {
          final int _cursorIndexOfId = d51.b("id", _cursor);
          final int _cursorIndexOfFavoriteName = d51.b("name", _cursor);
          final int _cursorIndexOfProductIdentifier = d51.b("product_identifier", _cursor);
          final int _cursorIndexOfProductRef = d51.b("product_ref", _cursor);
          final int _cursorIndexOfProductPath = d51.b("product_path", _cursor);
          final int _cursorIndexOfFavoriteFieldSummary = d51.b("favorite_field_summary", _cursor);
          final int _cursorIndexOfNextActionType = d51.b("next_action_type", _cursor);
          final int _cursorIndexOfNextAction = d51.b("next_action", _cursor);
          final BaseFavoriteEntity _result;
          // On an empty result moveToFirst is false, which yields null rather than an exception.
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
          _statement.e();
        }
      }
    }, continuation);
  }

  // Returns null when no row matches. The query has no ORDER BY, so if several favorites share a
  // name, which one comes back is not fixed.
  @Override
  public Object getByName(String name, g01<? super BaseFavoriteEntity> continuation) {
    final String _sql = "SELECT * FROM favorite WHERE name = ? LIMIT 1";
    final dy7 _statement = dy7.b(1, _sql);
    int _argIndex = 1;
    // The name fills the only placeholder and is compared with SQL equality.
    _statement.r(_argIndex, name);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return x21.c(__db, false, _cancellationSignal, new Callable<BaseFavoriteEntity>() {
      @Override
      public BaseFavoriteEntity call() throws Exception {
        final Cursor _cursor = i61.b(__db, _statement, false);
        try {
          final int _cursorIndexOfId = d51.b("id", _cursor);
          final int _cursorIndexOfFavoriteName = d51.b("name", _cursor);
          final int _cursorIndexOfProductIdentifier = d51.b("product_identifier", _cursor);
          final int _cursorIndexOfProductRef = d51.b("product_ref", _cursor);
          final int _cursorIndexOfProductPath = d51.b("product_path", _cursor);
          final int _cursorIndexOfFavoriteFieldSummary = d51.b("favorite_field_summary", _cursor);
          final int _cursorIndexOfNextActionType = d51.b("next_action_type", _cursor);
          final int _cursorIndexOfNextAction = d51.b("next_action", _cursor);
          final BaseFavoriteEntity _result;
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
          _statement.e();
        }
      }
    }, continuation);
  }

  // Runs the insert adapter in its own transaction. A conflict under OR ABORT throws out of call,
  // and nothing is committed.
  @Override
  public Object insert(final BaseFavoriteEntity favoriteEntity,
      g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBaseFavoriteEntity.insert(favoriteEntity);
          __db.setTransactionSuccessful();
          return xy9.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Positions follow the SET clause order with id last: 1 name, 2 product_identifier, 3
  // favorite_field_summary, 4 next_action_type, 5 next_action, 6 id. Reordering the SQL means
  // renumbering these.
  @Override
  public Object update(int id, String favoriteName, String productIdentifier,
      String favoriteFieldSummary, String nextActionType, String nextAction,
      g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        final m39 _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        _stmt.r(_argIndex, favoriteName);
        _argIndex = 2;
        _stmt.r(_argIndex, productIdentifier);
        _argIndex = 3;
        _stmt.r(_argIndex, favoriteFieldSummary);
        _argIndex = 4;
        // Only the two next-action values are null-checked. The first three strings are bound as
        // given.
        if (nextActionType == null) {
          _stmt.K0(_argIndex);
        } else {
          _stmt.r(_argIndex, nextActionType);
        }
        _argIndex = 5;
        if (nextAction == null) {
          _stmt.K0(_argIndex);
        } else {
          _stmt.r(_argIndex, nextAction);
        }
        _argIndex = 6;
        _stmt.U(_argIndex, id);
        // The statement is released in the outer finally even if the transaction step throws.
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return xy9.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdate.release(_stmt);
        }
      }
    }, continuation);
  }

  // Changes one row's name. An id with no matching row updates nothing and raises no error.
  @Override
  public Object updateName(int id, String favoriteName, g01<? super xy9> continuation) {
    return x21.b(__db, new Callable<xy9>() {
      @Override
      public xy9 call() throws Exception {
        final m39 _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        _stmt.r(_argIndex, favoriteName);
        _argIndex = 2;
        // Placeholder 2 is the WHERE id, after the name at 1.
        _stmt.U(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.x();
            __db.setTransactionSuccessful();
            return xy9.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, continuation);
  }
}
