/*
 * Stores ticket metadata rows in the SQLite table ticket_meta and reads them back as
 * TicketMetaEntity objects through the Room runtime. Writes use two entity adapters, an
 * insert-or-replace and an update keyed by meta_id, plus four reusable shared statements and one
 * SQL string rebuilt per call for a list of purchase ids. Suspend reads take a pooled query, bind
 * its arguments, run it once away from the caller and hand it back. Flow reads bind once and rerun
 * the same query whenever ticket_meta changes. Every validity filter uses one rule: the effective
 * end is display_validity_end when it is positive, otherwise validity_end.
 */
package de.rendavia.mticket.peer.ticket;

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
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO over the single table ticket_meta. Every write runs inside a transaction on __db.
 * The read methods map each row to a TicketMetaEntity by column name. The methods returning Flow
 * keep their bound statement alive between calls. The other read methods release it at the end of
 * each call.
 */
public final class TicketMetaDao_Impl implements TicketMetaDao {
  /**
   * Database that every adapter, shared statement and pooled query here is compiled against. The
   * write methods open and end transactions on it directly, and it is passed to CoroutinesRoom so
   * that work is dispatched by Room's coroutine helpers instead of running on the caller's thread.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole TicketMetaEntity with INSERT OR REPLACE. An entity that collides with an
   * existing row on a primary-key or unique constraint therefore replaces that row instead of
   * failing. Within this class only insert uses it.
   */
  private final EntityInsertionAdapter<TicketMetaEntity> __insertionAdapterOfTicketMetaEntity;

  /**
   * Rewrites all 26 columns of the row whose meta_id equals the entity's meta_id. An entity with
   * no matching row changes nothing and adds zero to the total that update(List) returns; it is
   * not inserted.
   */
  private final EntityDeletionOrUpdateAdapter<TicketMetaEntity> __updateAdapterOfTicketMetaEntity;

  /**
   * Reusable compiled statement that sets the three status flags on every row sharing one
   * purchase_id. acquire hands out the shared instance and release frees it for the next caller,
   * so each use has to pair the two calls in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Same flag update as __preparedStmtOfUpdate, with next_actions replaced in the same statement.
   * It has five placeholders, and purchase_id comes last.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateWithActions;

  /**
   * Reusable statement without arguments that empties ticket_meta completely.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that removes the rows stored with anonymous = 0 and leaves the rest in
   * place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLoggedIn;

  /**
   * Only wraps __db in adapters and shared statements. No SQL is compiled here: each createQuery
   * string is compiled the first time its statement is acquired. A column name that does not exist
   * in the table therefore fails at first use, not at construction.
   */
  public TicketMetaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTicketMetaEntity = new EntityInsertionAdapter<TicketMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty-six columns, in the same order as the bind positions below. Adding a column means
        // extending this list, the VALUES placeholders and bind together. Otherwise positions
        // shift, and values land in the wrong column or a bind index falls out of range.
        return "INSERT OR REPLACE INTO `ticket_meta` (`meta_id`,`purchase_id`,`title`,`description`,`anonymous`,`customer_code`,`validity_begin`,`validity_end`,`display_validity_end`,`display_ticket_template_end`,`valid_date_time`,`purchase_timestamp`,`distribution_method`,`next_actions`,`price`,`vat`,`currency`,`device_identifier`,`activation`,`return_trip_validity_begin`,`return_trip_validity_end`,`has_template`,`loading`,`download_error`,`ticket_security_enabled`,`ticket_security_fallback`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketMetaEntity value) {
        // Positions 1 to 3 are bound with bindString and have no null branch, so the entity has to
        // supply meta_id, purchase_id and title as real strings. Nullable columns follow the
        // isNull/bindNull pattern further down.
        stmt.bindString(1, value.getMetaId());
        stmt.bindString(2, value.getPurchaseId());
        stmt.bindString(3, value.getTitle());
        // A null description is stored as SQL NULL, not as an empty string. The read methods map
        // NULL back to null.
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // SQLite has no boolean type, so the flag is stored as integer 1 for true and 0 for false.
        // The read methods treat any non-zero value as true. deleteAllLoggedIn compares this
        // column with 0 and getAnonymousTickets compares it with 1.
        final int _tmp = value.getAnonymous() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindString(6, value.getCustomerCode());
        // Positions 7 to 10 hold primitive longs, so this adapter writes a number for each of them
        // even when the entity holds 0. The validity queries treat a display_validity_end of 0 as
        // absent and fall back to validity_end.
        stmt.bindLong(7, value.getValidityBegin());
        stmt.bindLong(8, value.getValidityEnd());
        stmt.bindLong(9, value.getDisplayValidityEnd());
        stmt.bindLong(10, value.getDisplayTicketTemplateEnd());
        // valid_date_time is a nullable text value, separate from the numeric epoch columns. None
        // of the filters in this class look at it.
        if (value.getValidDateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getValidDateTime());
        }
        // purchase_timestamp decides the order in getFutureTickets (ascending), getValidTickets
        // and getAllSortedByPurchaseTime (both descending).
        stmt.bindLong(12, value.getPurchaseTimestamp());
        stmt.bindString(13, value.getDistributionMethod());
        stmt.bindString(14, value.getNextActions());
        // price, vat and currency are independent nullable strings. Any one of them may be stored
        // as NULL while the others hold text.
        if (value.getPrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPrice());
        }
        if (value.getVat() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVat());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCurrency());
        }
        // device_identifier follows the same null-to-NULL rule as the three money fields above.
        if (value.getDeviceIdentifier() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeviceIdentifier());
        }
        // activation, like distribution_method and next_actions above, goes in through bindString
        // with no null branch.
        stmt.bindString(19, value.getActivation());
        // The return-trip bounds are boxed Longs, so null can be stored as SQL NULL here, unlike
        // the primitive validity columns. The queries in this class do not filter on them.
        if (value.getReturnTripValidityBegin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReturnTripValidityBegin());
        }
        if (value.getReturnTripValidityEnd() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getReturnTripValidityEnd());
        }
        // The five trailing flags occupy positions 22 to 26 and use the same 1/0 conversion as
        // anonymous. has_template, loading and download_error can later be changed in place by the
        // two purchase_id update methods without rewriting the whole entity.
        final int _tmp_1 = value.getHasTemplate() ? 1 : 0;
        stmt.bindLong(22, _tmp_1);
        final int _tmp_2 = value.getLoading() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        final int _tmp_3 = value.getHasDownloadError() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        final int _tmp_4 = value.getTicketSecurityEnabled() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        final int _tmp_5 = value.getTicketSecurityFallback() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
      }
    };
    this.__updateAdapterOfTicketMetaEntity = new EntityDeletionOrUpdateAdapter<TicketMetaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its own change. The
        // exception then leaves handleMultiple and skips setTransactionSuccessful in update(List),
        // so the whole batch is rolled back.
        return "UPDATE OR ABORT `ticket_meta` SET `meta_id` = ?,`purchase_id` = ?,`title` = ?,`description` = ?,`anonymous` = ?,`customer_code` = ?,`validity_begin` = ?,`validity_end` = ?,`display_validity_end` = ?,`display_ticket_template_end` = ?,`valid_date_time` = ?,`purchase_timestamp` = ?,`distribution_method` = ?,`next_actions` = ?,`price` = ?,`vat` = ?,`currency` = ?,`device_identifier` = ?,`activation` = ?,`return_trip_validity_begin` = ?,`return_trip_validity_end` = ?,`has_template` = ?,`loading` = ?,`download_error` = ?,`ticket_security_enabled` = ?,`ticket_security_fallback` = ? WHERE `meta_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketMetaEntity value) {
        // Positions 1 to 26 mirror the insertion adapter one for one. The extra position 27 feeds
        // the WHERE clause.
        stmt.bindString(1, value.getMetaId());
        stmt.bindString(2, value.getPurchaseId());
        stmt.bindString(3, value.getTitle());
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final int _tmp = value.getAnonymous() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindString(6, value.getCustomerCode());
        stmt.bindLong(7, value.getValidityBegin());
        stmt.bindLong(8, value.getValidityEnd());
        stmt.bindLong(9, value.getDisplayValidityEnd());
        stmt.bindLong(10, value.getDisplayTicketTemplateEnd());
        if (value.getValidDateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getValidDateTime());
        }
        stmt.bindLong(12, value.getPurchaseTimestamp());
        stmt.bindString(13, value.getDistributionMethod());
        stmt.bindString(14, value.getNextActions());
        if (value.getPrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPrice());
        }
        if (value.getVat() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getVat());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCurrency());
        }
        if (value.getDeviceIdentifier() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getDeviceIdentifier());
        }
        // activation sits at position 19 in both adapters. A change to the column order must be
        // made in both bind methods, or the update writes shifted values.
        stmt.bindString(19, value.getActivation());
        if (value.getReturnTripValidityBegin() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getReturnTripValidityBegin());
        }
        if (value.getReturnTripValidityEnd() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getReturnTripValidityEnd());
        }
        final int _tmp_1 = value.getHasTemplate() ? 1 : 0;
        stmt.bindLong(22, _tmp_1);
        final int _tmp_2 = value.getLoading() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        final int _tmp_3 = value.getHasDownloadError() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        final int _tmp_4 = value.getTicketSecurityEnabled() ? 1 : 0;
        stmt.bindLong(25, _tmp_4);
        final int _tmp_5 = value.getTicketSecurityFallback() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        // meta_id is bound twice from the same getter, once to SET and once to WHERE. This update
        // therefore cannot move a row to a different meta_id; changing that value takes a delete
        // and an insert.
        stmt.bindString(27, value.getMetaId());
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on purchase_id rather than meta_id, so every row carrying that id receives the
        // same three flag values. An unknown id matches nothing, and the statement completes
        // without error.
        final String _query = "UPDATE ticket_meta SET has_template = ?, loading = ?, download_error = ? WHERE purchase_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateWithActions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is has_template, loading, download_error, next_actions, purchase_id.
        // The binding in the five-argument update must follow this order.
        final String _query = "UPDATE ticket_meta SET has_template = ?, loading = ?, download_error = ?, next_actions = ? WHERE purchase_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so anonymous and non-anonymous rows are removed alike.
        final String _query = "DELETE FROM ticket_meta";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLoggedIn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so TICKET_META names the same table
        // as ticket_meta. Rows whose anonymous column holds any value other than 0 survive.
        final String _query = "DELETE FROM TICKET_META WHERE anonymous = 0";
        return _query;
      }
    };
  }

  /**
   * Suspends until the row is written. The insert runs inside its own transaction. If a
   * transaction is already open on __db in the calling context, it nests inside that one, and the
   * data is committed only when the outer transaction ends successfully.
   */
  @Override
  public Object insert(final TicketMetaEntity metaEntity,
      final Continuation<? super Unit> continuation) {
    // The true argument asks CoroutinesRoom for the transaction dispatcher. Seen from Java, the
    // returned Object is either Unit or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // beginTransaction comes before the adapter call and endTransaction sits in finally. If
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls the change
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTicketMetaEntity.insert(metaEntity);
          // Marking the transaction successful just before returning is what lets endTransaction
          // in the finally block commit instead of rolling back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the number of rows changed, summed over the list. An empty list returns 0 after an
   * empty transaction. Entities whose meta_id is not stored add 0.
   */
  @Override
  public Object update(final List<TicketMetaEntity> entities,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handleMultiple binds and executes the update statement once per entity and adds up the
          // row counts. _total starts at zero, so three entities of which two exist in the table
          // give 2.
          _total += __updateAdapterOfTicketMetaEntity.handleMultiple(entities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets has_template, loading and download_error for a purchase with one statement, without
   * loading the entity first. Nothing is reported back, so a caller cannot tell from the result
   * whether any row matched.
   */
  @Override
  public Object update(final String purchaseId, final boolean template, final boolean loading,
      final boolean downloadError, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement may still carry the bindings of an earlier call. Every placeholder
        // is rebound below, so no stale argument survives into this execution.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        // Booleans map to 1/0 as in the adapters. For example, template true, loading false and
        // downloadError false bind 1, 0 and 0 to the first three placeholders.
        final int _tmp = template ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = loading ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        final int _tmp_2 = downloadError ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 4;
        // purchaseId is bound last because the WHERE placeholder follows the three SET
        // placeholders. bindString is used with no null branch, unlike the nullable columns in the
        // adapters.
        _stmt.bindString(_argIndex, purchaseId);
        // The outer try releases the shared statement even when the transaction throws, so it is
        // not left locked for the next caller. The inner try ends the transaction first, so
        // release always happens after the commit or rollback.
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded. Unit comes back whether zero rows matched or
            // many.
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

  /**
   * Same flag update as the four-argument overload, but next_actions is replaced in the same
   * statement. Flags and actions therefore change together or not at all.
   */
  @Override
  public Object update(final String purchaseId, final boolean template, final boolean loading,
      final boolean downloadError, final String nextActions,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateWithActions.acquire();
        int _argIndex = 1;
        final int _tmp = template ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = loading ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        final int _tmp_2 = downloadError ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 4;
        // nextActions goes to position 4 and purchaseId to 5, matching the SET list. Swapped, the
        // purchase id would be written into next_actions and rows would be matched by the actions
        // text.
        _stmt.bindString(_argIndex, nextActions);
        _argIndex = 5;
        _stmt.bindString(_argIndex, purchaseId);
        // Binding happens before the transaction opens; only the execution itself runs inside it.
        try {
          __db.beginTransaction();
          try {
            // If executeUpdateDelete throws, the transaction ends without being marked successful,
            // so neither the flags nor next_actions change.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateWithActions.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every row in one transaction. Flow queries on ticket_meta in this class see the table
   * as changed, re-run, and emit empty results.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // There are no arguments to bind, so the statement goes straight from acquire to
        // execution.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Like deleteAll, but rows saved with anonymous true survive, because the statement deletes only
   * rows whose flag is 0.
   */
  @Override
  public Object deleteAllLoggedIn(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquiring outside the transaction and releasing in the outer finally follows the same
        // lock discipline as the other shared statements.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLoggedIn.acquire();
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
          __preparedStmtOfDeleteAllLoggedIn.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Builds the IN list at call time because its length depends on the argument. Returns how many
   * rows were deleted, counting every row that carries one of the ids, including several rows with
   * the same id.
   */
  @Override
  public Object deleteByPurchaseId(final List<String> purchaseIds,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM ticket_meta WHERE purchase_id IN (");
        final int _inputSize = purchaseIds.size();
        // appendPlaceholders writes one ? per id, separated by commas, so three ids give IN
        // (?,?,?). An empty list leaves the parentheses empty; SQLite accepts that, and it matches
        // no row, so the result is 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled from the fresh SQL text on each call rather than taken from a shared slot,
        // since the text changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Bind positions start at 1 and follow the list's iteration order. A duplicate id just
        // binds the same value twice and deletes nothing extra.
        for (String _item : purchaseIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Only the execution sits inside the transaction; building, compiling and binding have
        // already happened.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed. It is boxed into the Integer
          // result before the commit and returned after it.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns every row in whatever order SQLite produces, or an empty list when the table is empty.
   * It reads once and does not follow later changes.
   */
  @Override
  public Object getAll(final Continuation<? super List<TicketMetaEntity>> continuation) {
    final String _sql = "SELECT * FROM ticket_meta";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for zero arguments. It goes back
    // to the pool in the callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute cancels this signal if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // false means the read runs on Room's query dispatcher and opens no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        // The third argument false tells DBUtil not to copy the cursor into memory. Rows are read
        // directly while the cursor is open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so SELECT * may return them in any order.
          // getColumnIndexOrThrow throws when a name is missing, which turns a schema mismatch
          // into an exception before any row is read.
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // getCount sizes the list up front, so it does not grow while rows are appended.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          // moveToNext starts before the first row and returns false at the end. An empty cursor
          // skips the loop and yields an empty list.
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            // A NULL description becomes Java null. Checking isNull first keeps the result from
            // depending on what getString does with NULL.
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            // Any non-zero integer counts as true. The 1 written by the adapters reads back as
            // true and 0 as false.
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            // The primitive long columns are read without an isNull check; the entity has no null
            // form for them.
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            // The return-trip bounds are checked with isNull first because they are boxed Longs. A
            // NULL column yields null, not 0.
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            // The constructor takes the 26 values positionally, in the same order the adapters
            // bind them. Reordering the entity's parameters requires changing this call in every
            // read method.
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement is released, so the pooled query goes back
          // only after its results are no longer read. Both steps run even if mapping a row
          // throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * One-shot read of rows that are still running at currentEpochSeconds and have begun by the
   * second argument. validForSeconds serves as the upper bound for validity_begin, compared
   * directly with no arithmetic.
   */
  @Override
  public Object getUnexpiredTickets(final long currentEpochSeconds,
      final long validForSeconds,
      final Continuation<? super List<TicketMetaEntity>> continuation) {
    // The CASE picks the effective end. Example: display_validity_end 0 and validity_end 1000 give
    // 1000, while display_validity_end 1500 gives 1500 whatever validity_end holds. A row with
    // begin 900 and effective end 1500 is returned for arguments 1200 and 1300, but not for 1600
    // and 1300.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin <= ?";
    // Two argument slots, matching the two ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 2;
    // Both values are bound before the callable is handed off, so the query uses the arguments as
    // they were when the method was called.
    _statement.bindLong(_argIndex, validForSeconds);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // With no matching rows, the method returns an empty list, not null.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing after the cursor is closed returns the query object to the pool for later
          // calls.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the latest end among rows with ticket_security_enabled = 1. It compares validity_end,
   * display_validity_end and display_ticket_template_end, and returns null when the SQL produces
   * NULL.
   */
  @Override
  public Object getMaximumValidityEnd(final Continuation<? super Long> continuation) {
    // The inner MAX calls aggregate each column over the matching rows; the outer three-argument
    // MAX is SQLite's scalar form and picks the largest. Example: validity_end 100 and 200,
    // display_validity_end 150 and 0, display_ticket_template_end 300 and 50 give MAX(200, 150,
    // 300) = 300. The scalar form returns NULL when any argument is NULL, so no matching rows, or
    // a column that is NULL in every matching row, gives null.
    final String _sql = "SELECT MAX(MAX(validity_end), MAX(display_validity_end), MAX(display_ticket_template_end)) FROM ticket_meta WHERE ticket_security_enabled = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // An aggregate without GROUP BY returns one row even when nothing matches, so the isNull
          // branch is the usual way to null. The else branch covers an empty cursor.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              // Index 0 is the only column in the result.
              _result = _cursor.getLong(0);
            }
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
   * Flow of rows whose effective end is at or before currentEpochSeconds, limited to one anonymous
   * value. The time is bound once, here, so every re-run compares against that moment. A ticket
   * that runs out later appears only in a flow built with a newer time.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getExpiredTickets(final long currentEpochSeconds, final boolean anonymous) {
    // The comparison is <=, so a row whose effective end equals the bound time counts as expired.
    // The matching unexpired query uses >, so for the same time and anonymous value the two flows
    // split the rows with no overlap. A row whose CASE result is NULL appears in neither.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END <= ? AND anonymous = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 2;
    // anonymous true binds 1 and false binds 0, matching how the adapters store the flag.
    final int _tmp = anonymous ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // createFlow runs the callable once when collection starts and again each time Room reports a
    // change to ticket_meta. It emits a fresh list each time, and the statement stays bound
    // between runs.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // Each run builds a new list, so a list already emitted is not modified by a later run.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp_1 != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_2 != 0;
            final boolean _tmpLoading;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_3 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_4 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_5 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_6 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is kept so later runs can reuse it with
          // the same arguments.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool when the garbage collector finalizes this
      // callable, at a time the JVM chooses, not when collection of the flow stops.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counterpart of the two-argument getExpiredTickets: rows whose effective end lies after
   * currentEpochSeconds, for one anonymous value. validity_begin is not checked, so tickets that
   * have not started yet are included.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getUnexpiredTickets(final long currentEpochSeconds, final boolean anonymous) {
    // At time 1000, a row with display_validity_end 0 and validity_end 1000 is left out here,
    // because 1000 > 1000 is false, but getExpiredTickets returns it for the same time.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND anonymous = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 2;
    final int _tmp = anonymous ? 1 : 0;
    // The flag is bound as 1/0 like the stored column; a boolean argument cannot select both
    // groups at once.
    _statement.bindLong(_argIndex, _tmp);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp_1 != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_2 != 0;
            final boolean _tmpLoading;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_3 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_4 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_5 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_6 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing in finalize rather than after each run keeps the bound arguments available for
      // every re-emission of this flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same expiry rule as the two-argument form, applied to anonymous and non-anonymous rows alike.
   * The bound time is fixed when the flow is created.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getExpiredTickets(final long currentEpochSeconds) {
    // One placeholder, so acquire reserves a single argument slot for the value bound below.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // The list holds whatever the table contains at the moment of this run; collectors
          // receive a replacement list on the next change.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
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

  /**
   * All rows whose effective end lies after the bound time, anonymous or not, including ones whose
   * validity_begin is still in the future.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getUnexpiredTickets(final long currentEpochSeconds) {
    // At time 1000, a row with display_validity_end 1200 and validity_end 900 is returned, because
    // the positive display value replaces the earlier validity_end.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // Flows created with different times hold separate pooled statements, since each call
          // acquires its own and binds its own value.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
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

  /**
   * Flow of every row stored with anonymous = 1, regardless of validity. It re-emits after any
   * change to ticket_meta, including changes that touch only non-anonymous rows.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getAnonymousTickets() {
    final String _sql = "SELECT * FROM ticket_meta WHERE anonymous = 1";
    // No arguments, so nothing is bound. The statement is still held until this callable is
    // finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // The SQL has no ORDER BY, so the rows come back in whatever order SQLite scans them.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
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

  /**
   * Flow of up to limit rows that have not started at currentEpochSeconds and whose effective end
   * also lies after it, oldest purchase first.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getFutureTickets(final long currentEpochSeconds, final int limit) {
    // ORDER BY without DESC sorts ascending, so LIMIT keeps the earliest purchases. At time 1000
    // with limit 2, rows (begin 1100, end 2000, bought 5), (begin 1500, end 3000, bought 3) and
    // (begin 900, end 2000, bought 1) give the second, then the first; the third has already
    // begun.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin > ? ORDER BY purchase_timestamp LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 2;
    // The same time is bound to both placeholders: once for the end test, once for validity_begin
    // > ?.
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 3;
    // limit is widened to long for binding. SQLite treats a negative LIMIT as no upper bound, and
    // 0 yields an empty list.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // The list never exceeds limit entries, because SQLite applies the LIMIT before the
          // cursor is read.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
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

  /**
   * Flow of up to limit rows in progress at currentEpochSeconds: begun at or before it, with an
   * effective end after it, newest purchase first.
   */
  @Override
  public Flow<List<TicketMetaEntity>> getValidTickets(final long currentEpochSeconds, final int limit) {
    // validity_begin <= ? includes a ticket that starts exactly at the bound time, while
    // getFutureTickets uses > and excludes it, so the two flows share no rows for the same time.
    // With limit 1 and purchases at 3 and 5, only the one bought at 5 is emitted.
    final String _sql = "SELECT * FROM ticket_meta WHERE CASE WHEN display_validity_end IS NOT NULL AND display_validity_end > 0 THEN display_validity_end ELSE validity_end END > ? AND validity_begin <= ? ORDER BY purchase_timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 2;
    // Binding the same value twice keeps both comparisons tied to one instant, so a row cannot
    // count as started at one time and unexpired at another.
    _statement.bindLong(_argIndex, currentEpochSeconds);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // Rows arrive already sorted by SQLite, so the list keeps that order without further
          // sorting.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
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

  /**
   * One-shot read of the whole table, newest purchase first. Rows with equal purchase_timestamp
   * come back in an order SQLite does not fix.
   */
  @Override
  public Object getAllSortedByPurchaseTime(final Continuation<? super List<TicketMetaEntity>> continuation) {
    final String _sql = "SELECT * FROM ticket_meta ORDER BY purchase_timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // The result is a snapshot; later inserts or deletes do not change a list that has
          // already been returned.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item);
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
   * Returns the first row with the given purchase_id, or null when there is none. The SQL has no
   * ORDER BY, so when several rows share the id, which one comes back is not fixed.
   */
  @Override
  public Object getTicketByPurchaseId(final String purchaseId,
      final Continuation<? super TicketMetaEntity> continuation) {
    final String _sql = "SELECT * FROM ticket_meta WHERE purchase_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before dispatch, and bindString has no null branch here.
    _statement.bindString(_argIndex, purchaseId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TicketMetaEntity>() {
      @Override
      public TicketMetaEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          final TicketMetaEntity _result;
          // moveToFirst returns false on an empty cursor, which leads to the null result below
          // instead of an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _result = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query goes back after one use, since this method reads only once.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the rows whose purchase_id is in the list, in table order rather than the order of the
   * ids. Ids with no row are simply absent, and an id listed twice still yields its rows once.
   */
  @Override
  public Object getTicketsByPurchaseIds(final List<String> purchaseIds,
      final Continuation<? super List<TicketMetaEntity>> continuation) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM ticket_meta WHERE purchase_id IN (");
    final int _inputSize = purchaseIds.size();
    // The placeholder count follows the list size, so the SQL text and the argument count are
    // built together before acquire. Two ids give IN (?,?) and reserve two slots.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The 0 stands for the fixed arguments before the list; there are none, so the count equals
    // the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding happens on the calling thread before execute is called, so the list is read once.
    // Changing it afterwards does not affect the query.
    for (String _item : purchaseIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TicketMetaEntity>>() {
      @Override
      public List<TicketMetaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          // An empty id list leaves IN () in the SQL, which matches nothing, so the method returns
          // an empty list.
          final List<TicketMetaEntity> _result = new ArrayList<TicketMetaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TicketMetaEntity _item_1;
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _item_1 = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
            _result.add(_item_1);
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
   * Flow that re-reads the row for purchaseId whenever ticket_meta changes. When the row is absent
   * or has been deleted, the callable returns null, and changes to other rows still trigger a
   * re-read.
   */
  @Override
  public Flow<TicketMetaEntity> getTicketByPurchaseIdAsFlow(final String purchaseId) {
    final String _sql = "SELECT * FROM ticket_meta WHERE purchase_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, purchaseId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"ticket_meta"}, new Callable<TicketMetaEntity>() {
      @Override
      public TicketMetaEntity call() throws Exception {
        // Each re-read opens a new cursor on the same bound statement, so the purchaseId stays the
        // one given when the flow was created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMetaId = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_id");
          final int _cursorIndexOfPurchaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAnonymous = CursorUtil.getColumnIndexOrThrow(_cursor, "anonymous");
          final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_code");
          final int _cursorIndexOfValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_begin");
          final int _cursorIndexOfValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_end");
          final int _cursorIndexOfDisplayValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_validity_end");
          final int _cursorIndexOfDisplayTicketTemplateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "display_ticket_template_end");
          final int _cursorIndexOfValidDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "valid_date_time");
          final int _cursorIndexOfPurchaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_timestamp");
          final int _cursorIndexOfDistributionMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "distribution_method");
          final int _cursorIndexOfNextActions = CursorUtil.getColumnIndexOrThrow(_cursor, "next_actions");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfVat = CursorUtil.getColumnIndexOrThrow(_cursor, "vat");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "device_identifier");
          final int _cursorIndexOfActivation = CursorUtil.getColumnIndexOrThrow(_cursor, "activation");
          final int _cursorIndexOfReturnTripValidityBegin = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_begin");
          final int _cursorIndexOfReturnTripValidityEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "return_trip_validity_end");
          final int _cursorIndexOfHasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "has_template");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfHasDownloadError = CursorUtil.getColumnIndexOrThrow(_cursor, "download_error");
          final int _cursorIndexOfTicketSecurityEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_enabled");
          final int _cursorIndexOfTicketSecurityFallback = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket_security_fallback");
          final TicketMetaEntity _result;
          // Only the first row is mapped; LIMIT 1 keeps the cursor to at most one row.
          if (_cursor.moveToFirst()) {
            final String _tmpMetaId;
            _tmpMetaId = _cursor.getString(_cursorIndexOfMetaId);
            final String _tmpPurchaseId;
            _tmpPurchaseId = _cursor.getString(_cursorIndexOfPurchaseId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final boolean _tmpAnonymous;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAnonymous);
            _tmpAnonymous = _tmp != 0;
            final String _tmpCustomerCode;
            _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
            final long _tmpValidityBegin;
            _tmpValidityBegin = _cursor.getLong(_cursorIndexOfValidityBegin);
            final long _tmpValidityEnd;
            _tmpValidityEnd = _cursor.getLong(_cursorIndexOfValidityEnd);
            final long _tmpDisplayValidityEnd;
            _tmpDisplayValidityEnd = _cursor.getLong(_cursorIndexOfDisplayValidityEnd);
            final long _tmpDisplayTicketTemplateEnd;
            _tmpDisplayTicketTemplateEnd = _cursor.getLong(_cursorIndexOfDisplayTicketTemplateEnd);
            final String _tmpValidDateTime;
            if (_cursor.isNull(_cursorIndexOfValidDateTime)) {
              _tmpValidDateTime = null;
            } else {
              _tmpValidDateTime = _cursor.getString(_cursorIndexOfValidDateTime);
            }
            final long _tmpPurchaseTimestamp;
            _tmpPurchaseTimestamp = _cursor.getLong(_cursorIndexOfPurchaseTimestamp);
            final String _tmpDistributionMethod;
            _tmpDistributionMethod = _cursor.getString(_cursorIndexOfDistributionMethod);
            final String _tmpNextActions;
            _tmpNextActions = _cursor.getString(_cursorIndexOfNextActions);
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpVat;
            if (_cursor.isNull(_cursorIndexOfVat)) {
              _tmpVat = null;
            } else {
              _tmpVat = _cursor.getString(_cursorIndexOfVat);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpDeviceIdentifier;
            if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
              _tmpDeviceIdentifier = null;
            } else {
              _tmpDeviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
            }
            final String _tmpActivation;
            _tmpActivation = _cursor.getString(_cursorIndexOfActivation);
            final Long _tmpReturnTripValidityBegin;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityBegin)) {
              _tmpReturnTripValidityBegin = null;
            } else {
              _tmpReturnTripValidityBegin = _cursor.getLong(_cursorIndexOfReturnTripValidityBegin);
            }
            final Long _tmpReturnTripValidityEnd;
            if (_cursor.isNull(_cursorIndexOfReturnTripValidityEnd)) {
              _tmpReturnTripValidityEnd = null;
            } else {
              _tmpReturnTripValidityEnd = _cursor.getLong(_cursorIndexOfReturnTripValidityEnd);
            }
            final boolean _tmpHasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasTemplate);
            _tmpHasTemplate = _tmp_1 != 0;
            final boolean _tmpLoading;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_2 != 0;
            final boolean _tmpHasDownloadError;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasDownloadError);
            _tmpHasDownloadError = _tmp_3 != 0;
            final boolean _tmpTicketSecurityEnabled;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfTicketSecurityEnabled);
            _tmpTicketSecurityEnabled = _tmp_4 != 0;
            final boolean _tmpTicketSecurityFallback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTicketSecurityFallback);
            _tmpTicketSecurityFallback = _tmp_5 != 0;
            _result = new TicketMetaEntity(_tmpMetaId,_tmpPurchaseId,_tmpTitle,_tmpDescription,_tmpAnonymous,_tmpCustomerCode,_tmpValidityBegin,_tmpValidityEnd,_tmpDisplayValidityEnd,_tmpDisplayTicketTemplateEnd,_tmpValidDateTime,_tmpPurchaseTimestamp,_tmpDistributionMethod,_tmpNextActions,_tmpPrice,_tmpVat,_tmpCurrency,_tmpDeviceIdentifier,_tmpActivation,_tmpReturnTripValidityBegin,_tmpReturnTripValidityEnd,_tmpHasTemplate,_tmpLoading,_tmpHasDownloadError,_tmpTicketSecurityEnabled,_tmpTicketSecurityFallback);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Ties the pooled query's lifetime to this callable; the bound purchaseId stays set until
      // the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reports that no type converters are needed: every column maps to a string, a number, a boxed
   * Long or a boolean stored as 0/1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
