/*
 * Stores, clears and reads product rows in a Room database. Each operation is either a suspending
 * call driven by a Kotlin Continuation or a Flow that queries again whenever the product table
 * changes. Writes go through the shared insertion adapter or the shared delete statement inside a
 * transaction, so a call that throws leaves the table as it was. Each read binds its arguments to
 * a RoomSQLiteQuery, runs it through DBUtil.query, looks up all 24 column indexes by name and
 * builds one BaseProductEntity per cursor row. Every method works on the single database handle
 * given to the constructor, and replaceList runs the inherited logic in one transaction.
 */
package de.rendavia.mticket.model.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabaseKt;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.room.SharedSQLiteStatement;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the product table. It maps each row to a BaseProductEntity and back through 24
 * columns in a fixed order. One-shot reads release their statement when they finish, while flow
 * reads keep it for their whole lifetime.
 */
public final class BaseProductDao_Impl extends BaseProductDao {
   /**
    * Database handle shared by every query, transaction and statement holder in this class; both
    * holders built in the constructor are tied to it.
    */
   private final RoomDatabase __db;
   /**
    * Built once in the constructor and reused by insertList; it prepares the INSERT from
    * createQuery and calls bind once for each entity it writes.
    */
   private final EntityInsertionAdapter<BaseProductEntity> __insertionAdapterOfBaseProductEntity;
   /**
    * Holds one reusable DELETE statement; each acquire must be paired with a release, as deleteAll
    * does in its outer finally block.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   /**
    * Creates both statement holders against the same database that the read methods query, so
    * inserts, deletes and reads all share that database's transactions.
    */
   public BaseProductDao_Impl(RoomDatabase database) {
      this.__db = database;
      this.__insertionAdapterOfBaseProductEntity = new EntityInsertionAdapter<BaseProductEntity>(database) {
         // INSERT OR ABORT means a row that breaks a table constraint makes the statement throw
         // instead of replacing or skipping the existing row; insertList relies on that exception
         // to roll back the whole batch.
         @Override
         public String createQuery() {
            // The column list and the 24 placeholders must stay in the same order as the bind
            // indexes below. Adding, removing or reordering a column means updating the SQL, the
            // placeholder count and every bind index together.
            return "INSERT OR ABORT INTO `product` (`product_identifier`,`ticketName`,`ticketMatchingName`,`ticketDescription`,`ticketDescriptionHtml`,`saleDateFrom`,`saleDateTo`,`anonymous`,`unsaleable`,`instantValidityHint`,`divergentPriceHint`,`purchasableViaTimetable`,`externalId`,`storableAsFavorite`,`processChangeRelation`,`needsAuthentication`,`semesterType`,`startingPrice`,`currency`,`blocks`,`nextAction`,`ticketSecurityEnabled`,`ticketSecurityFallback`,`contingentRequestRequired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Every one of the 24 placeholders receives a value on each call: a string, a long or an
         // explicit NULL.
         @Override
         public void bind(SupportSQLiteStatement statement, BaseProductEntity entity) {
            // Bind indexes are 1-based and follow the column order in createQuery: 1 is
            // product_identifier, 24 is contingentRequestRequired.
            statement.bindString(1, entity.getProductIdentifier());
            statement.bindString(2, entity.getTicketName());
            statement.bindString(3, entity.getTicketMatchingName());
            statement.bindString(4, entity.getTicketDescription());
            // Nullable text and date fields are checked first and bound with bindNull, so an
            // absent ticketDescriptionHtml is stored as SQL NULL rather than as some placeholder
            // text; the readers reverse this with isNull.
            if (entity.getTicketDescriptionHtml() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getTicketDescriptionHtml());
            }

            // saleDateFrom and saleDateTo are boxed Long values, bound with bindLong only when
            // present; getProductsByMatchingName compares them numerically with its timestamp and
            // treats NULL as an open bound.
            if (entity.getSaleDateFrom() == null) {
               statement.bindNull(6);
            } else {
               statement.bindLong(6, entity.getSaleDateFrom());
            }

            if (entity.getSaleDateTo() == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, entity.getSaleDateTo());
            }

            // Booleans are stored as integers, true as 1 and false as 0; the readers turn any
            // non-zero value back into true.
            statement.bindLong(8, (long)(entity.getAnonymous() ? 1 : 0));
            statement.bindLong(9, (long)(entity.getUnsaleable() ? 1 : 0));
            if (entity.getInstantValidityHint() == null) {
               statement.bindNull(10);
            } else {
               statement.bindString(10, entity.getInstantValidityHint());
            }

            if (entity.getDivergentPriceHint() == null) {
               statement.bindNull(11);
            } else {
               statement.bindString(11, entity.getDivergentPriceHint());
            }

            statement.bindLong(12, (long)(entity.getPurchasableViaTimetable() ? 1 : 0));
            if (entity.getExternalId() == null) {
               statement.bindNull(13);
            } else {
               statement.bindString(13, entity.getExternalId());
            }

            statement.bindLong(14, (long)(entity.getStorableAsFavorite() ? 1 : 0));
            if (entity.getProcessChangeRelation() == null) {
               statement.bindNull(15);
            } else {
               statement.bindString(15, entity.getProcessChangeRelation());
            }

            statement.bindLong(16, (long)(entity.getNeedsAuthentication() ? 1 : 0));
            // semesterType is an int widened to long for binding, and it is always written with no
            // NULL case.
            statement.bindLong(17, entity.getSemesterType());
            if (entity.getStartingPrice() == null) {
               statement.bindNull(18);
            } else {
               statement.bindString(18, entity.getStartingPrice());
            }

            // currency, blocks and nextAction are bound with no null check, unlike the hint fields
            // above, and the readers likewise read them without isNull.
            statement.bindString(19, entity.getCurrency());
            statement.bindString(20, entity.getBlocks());
            statement.bindString(21, entity.getNextAction());
            statement.bindLong(22, (long)(entity.getTicketSecurityEnabled() ? 1 : 0));
            statement.bindLong(23, (long)(entity.getTicketSecurityFallback() ? 1 : 0));
            statement.bindLong(24, (long)(entity.getContingentRequestRequired() ? 1 : 0));
         }
      };
      // Statement that clears the whole table; it has no placeholders, so nothing is bound before
      // executeUpdateDelete runs.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM product";
         }
      };
   }

   /**
    * Lists the type converters this DAO needs; it is empty because every entity field is turned
    * into a text or integer column by the bind and read code in this class.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Removes every product row as a suspending call. The shared delete statement is acquired, run
    * inside a transaction and released in the outer finally, so it goes back to its holder even if
    * the delete throws. The true flag given to CoroutinesRoom.execute marks the block as a
    * transaction.
    */
   @Override
   public Object deleteAll(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The statement comes from the shared holder and must be handed back at the end; the
            // outer try exists only to guarantee that release.
            SupportSQLiteStatement statement = BaseProductDao_Impl.this.__preparedStmtOfDeleteAll.acquire();

            Unit result;
            try {
               // The transaction starts after acquire, so the release in the outer finally also
               // covers a failure to begin the transaction.
               BaseProductDao_Impl.this.__db.beginTransaction();

               try {
                  // The count of removed rows is discarded; an empty table is not an error and the
                  // call still completes with Unit.
                  statement.executeUpdateDelete();
                  // Reached only if the delete did not throw; without this mark endTransaction
                  // would roll back and the rows would stay.
                  BaseProductDao_Impl.this.__db.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  // Commits when marked successful and rolls back otherwise; it runs before the
                  // statement is released in the outer finally.
                  BaseProductDao_Impl.this.__db.endTransaction();
               }
            } finally {
               // After release the holder can hand the same statement to the next deleteAll call.
               BaseProductDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Streams the whole table as a Flow. CoroutinesRoom.createFlow watches the product table, calls
    * call again after each change to it and emits the fresh list each time. That is why the query
    * object stays acquired for the flow's whole life instead of being released after one run.
    */
   @Override
   public Flow<List<BaseProductEntity>> getAll() {
      // Acquired with zero arguments because the SQL has no placeholders.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM product", 0);
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"product"}, new Callable<List<BaseProductEntity>>() {
         // The query is released only when this callable is finalized, because call reuses the
         // same query on every run of the flow; releasing it inside call would give it back while
         // the flow can still run it.
         @Override
         public void finalize() {
            query.release();
         }

         @Override
         public List<BaseProductEntity> call() {
            // Opens a new cursor on each run of the flow; the finally block below closes it even
            // if mapping a row throws.
            Cursor cursor = DBUtil.query(BaseProductDao_Impl.this.__db, query, false);

            List<BaseProductEntity> result;
            try {
               // Columns are found by name once per run rather than by position, so reading does
               // not depend on the table's column order; if any named column is missing,
               // getColumnIndexOrThrow throws before any row is read.
               int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
               int ticketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketName");
               int ticketMatchingNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketMatchingName");
               int ticketDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescription");
               int ticketDescriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescriptionHtml");
               int saleDateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateFrom");
               int saleDateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateTo");
               int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
               int unsaleableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsaleable");
               int instantValidityHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instantValidityHint");
               int divergentPriceHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "divergentPriceHint");
               int purchasableViaTimetableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchasableViaTimetable");
               int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
               int storableAsFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storableAsFavorite");
               int processChangeRelationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processChangeRelation");
               int needsAuthenticationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAuthentication");
               int semesterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semesterType");
               int startingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startingPrice");
               int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
               int blocksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocks");
               int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextAction");
               int ticketSecurityEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityEnabled");
               int ticketSecurityFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityFallback");
               int contingentRequestRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contingentRequestRequired");
               // Sized to the row count so that adding entities does not grow the list; with no
               // rows the result is an empty list, not null.
               ArrayList<BaseProductEntity> products = new ArrayList<>(cursor.getCount());

               // The cursor starts before the first row, so moveToNext visits each row once and
               // returns false after the last.
               while(cursor.moveToNext()) {
                  String productIdentifier = cursor.getString(productIdentifierIndex);
                  String ticketName = cursor.getString(ticketNameIndex);
                  String ticketMatchingName = cursor.getString(ticketMatchingNameIndex);
                  String ticketDescription = cursor.getString(ticketDescriptionIndex);
                  String ticketDescriptionHtml;
                  // isNull is checked before reading, so a NULL column becomes a null field,
                  // matching the bindNull branches in bind.
                  if (cursor.isNull(ticketDescriptionHtmlIndex)) {
                     ticketDescriptionHtml = null;
                  } else {
                     ticketDescriptionHtml = cursor.getString(ticketDescriptionHtmlIndex);
                  }

                  Long saleDateFrom;
                  // getLong returns a primitive, so without this isNull check a NULL sale date
                  // could never come back as null, and the open sale window that
                  // getProductsByMatchingName relies on would be lost.
                  if (cursor.isNull(saleDateFromIndex)) {
                     saleDateFrom = null;
                  } else {
                     saleDateFrom = cursor.getLong(saleDateFromIndex);
                  }

                  Long saleDateTo;
                  if (cursor.isNull(saleDateToIndex)) {
                     saleDateTo = null;
                  } else {
                     saleDateTo = cursor.getLong(saleDateToIndex);
                  }

                  boolean anonymous;
                  // Any non-zero integer counts as true, so a stored 1 gives true and 0 gives
                  // false, matching what bind writes.
                  if (cursor.getInt(anonymousIndex) != 0) {
                     anonymous = true;
                  } else {
                     anonymous = false;
                  }

                  boolean unsaleable;
                  if (cursor.getInt(unsaleableIndex) != 0) {
                     unsaleable = true;
                  } else {
                     unsaleable = false;
                  }

                  String instantValidityHint;
                  if (cursor.isNull(instantValidityHintIndex)) {
                     instantValidityHint = null;
                  } else {
                     instantValidityHint = cursor.getString(instantValidityHintIndex);
                  }

                  String divergentPriceHint;
                  if (cursor.isNull(divergentPriceHintIndex)) {
                     divergentPriceHint = null;
                  } else {
                     divergentPriceHint = cursor.getString(divergentPriceHintIndex);
                  }

                  boolean purchasableViaTimetable;
                  if (cursor.getInt(purchasableViaTimetableIndex) != 0) {
                     purchasableViaTimetable = true;
                  } else {
                     purchasableViaTimetable = false;
                  }

                  String externalId;
                  if (cursor.isNull(externalIdIndex)) {
                     externalId = null;
                  } else {
                     externalId = cursor.getString(externalIdIndex);
                  }

                  boolean storableAsFavorite;
                  if (cursor.getInt(storableAsFavoriteIndex) != 0) {
                     storableAsFavorite = true;
                  } else {
                     storableAsFavorite = false;
                  }

                  String processChangeRelation;
                  if (cursor.isNull(processChangeRelationIndex)) {
                     processChangeRelation = null;
                  } else {
                     processChangeRelation = cursor.getString(processChangeRelationIndex);
                  }

                  boolean needsAuthentication;
                  if (cursor.getInt(needsAuthenticationIndex) != 0) {
                     needsAuthentication = true;
                  } else {
                     needsAuthentication = false;
                  }

                  // semesterType is read with no null check, matching bind, which always writes
                  // it.
                  int semesterType = cursor.getInt(semesterTypeIndex);
                  String startingPrice;
                  if (cursor.isNull(startingPriceIndex)) {
                     startingPrice = null;
                  } else {
                     startingPrice = cursor.getString(startingPriceIndex);
                  }

                  // currency, blocks and nextAction are read straight with getString, as bind
                  // writes them with no null check.
                  String currency = cursor.getString(currencyIndex);
                  String blocks = cursor.getString(blocksIndex);
                  String nextAction = cursor.getString(nextActionIndex);
                  boolean ticketSecurityEnabled;
                  if (cursor.getInt(ticketSecurityEnabledIndex) != 0) {
                     ticketSecurityEnabled = true;
                  } else {
                     ticketSecurityEnabled = false;
                  }

                  boolean ticketSecurityFallback;
                  if (cursor.getInt(ticketSecurityFallbackIndex) != 0) {
                     ticketSecurityFallback = true;
                  } else {
                     ticketSecurityFallback = false;
                  }

                  boolean contingentRequestRequired;
                  if (cursor.getInt(contingentRequestRequiredIndex) != 0) {
                     contingentRequestRequired = true;
                  } else {
                     contingentRequestRequired = false;
                  }

                  // The arguments follow the entity constructor's parameter order, which is also
                  // the column order; swapping two arguments of the same type, such as two Strings
                  // or two booleans, would still compile but would mix up fields.
                  products.add(new BaseProductEntity(productIdentifier, ticketName, ticketMatchingName, ticketDescription, ticketDescriptionHtml, saleDateFrom, saleDateTo, anonymous, unsaleable, instantValidityHint, divergentPriceHint, purchasableViaTimetable, externalId, storableAsFavorite, processChangeRelation, needsAuthentication, semesterType, startingPrice, currency, blocks, nextAction, ticketSecurityEnabled, ticketSecurityFallback, contingentRequestRequired));
               }

               result = products;
            } finally {
               // Only the cursor is closed after each run; the query stays acquired for the next
               // run of the flow.
               cursor.close();
            }

            return result;
         }
      });
   }

   /**
    * Looks up one product by its identifier as a suspending call. LIMIT 1 together with
    * moveToFirst means at most one row is mapped, and if no row matches the call completes with
    * null.
    */
   @Override
   public Object getByProductIdentifier(String identifier, Continuation<? super BaseProductEntity> continuation) {
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM product WHERE product_identifier = ? LIMIT 1", 1);
      // The single placeholder is at index 1, matching the count of 1 given to acquire.
      query.bindString(1, identifier);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<BaseProductEntity>() {
         @Override
         public BaseProductEntity call() {
            // Unlike the flow readers, this call runs its query only once, so the finally block
            // below closes the cursor and releases the query together.
            Cursor cursor = DBUtil.query(BaseProductDao_Impl.this.__db, query, false);

            BaseProductEntity result;
            try {
               // Index lookup works as in getAll: by name, once, and throwing if a column is
               // missing.
               int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
               int ticketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketName");
               int ticketMatchingNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketMatchingName");
               int ticketDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescription");
               int ticketDescriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescriptionHtml");
               int saleDateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateFrom");
               int saleDateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateTo");
               int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
               int unsaleableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsaleable");
               int instantValidityHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instantValidityHint");
               int divergentPriceHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "divergentPriceHint");
               int purchasableViaTimetableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchasableViaTimetable");
               int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
               int storableAsFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storableAsFavorite");
               int processChangeRelationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processChangeRelation");
               int needsAuthenticationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAuthentication");
               int semesterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semesterType");
               int startingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startingPrice");
               int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
               int blocksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocks");
               int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextAction");
               int ticketSecurityEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityEnabled");
               int ticketSecurityFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityFallback");
               int contingentRequestRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contingentRequestRequired");
               // moveToFirst returns false on an empty result, which sends control to the null
               // branch without reading any column.
               if (cursor.moveToFirst()) {
                  String productIdentifier = cursor.getString(productIdentifierIndex);
                  String ticketName = cursor.getString(ticketNameIndex);
                  String ticketMatchingName = cursor.getString(ticketMatchingNameIndex);
                  String ticketDescription = cursor.getString(ticketDescriptionIndex);
                  String ticketDescriptionHtml;
                  if (cursor.isNull(ticketDescriptionHtmlIndex)) {
                     ticketDescriptionHtml = null;
                  } else {
                     ticketDescriptionHtml = cursor.getString(ticketDescriptionHtmlIndex);
                  }

                  Long saleDateFrom;
                  if (cursor.isNull(saleDateFromIndex)) {
                     saleDateFrom = null;
                  } else {
                     saleDateFrom = cursor.getLong(saleDateFromIndex);
                  }

                  Long saleDateTo;
                  if (cursor.isNull(saleDateToIndex)) {
                     saleDateTo = null;
                  } else {
                     saleDateTo = cursor.getLong(saleDateToIndex);
                  }

                  boolean anonymous;
                  if (cursor.getInt(anonymousIndex) != 0) {
                     anonymous = true;
                  } else {
                     anonymous = false;
                  }

                  boolean unsaleable;
                  if (cursor.getInt(unsaleableIndex) != 0) {
                     unsaleable = true;
                  } else {
                     unsaleable = false;
                  }

                  String instantValidityHint;
                  if (cursor.isNull(instantValidityHintIndex)) {
                     instantValidityHint = null;
                  } else {
                     instantValidityHint = cursor.getString(instantValidityHintIndex);
                  }

                  String divergentPriceHint;
                  if (cursor.isNull(divergentPriceHintIndex)) {
                     divergentPriceHint = null;
                  } else {
                     divergentPriceHint = cursor.getString(divergentPriceHintIndex);
                  }

                  boolean purchasableViaTimetable;
                  if (cursor.getInt(purchasableViaTimetableIndex) != 0) {
                     purchasableViaTimetable = true;
                  } else {
                     purchasableViaTimetable = false;
                  }

                  String externalId;
                  if (cursor.isNull(externalIdIndex)) {
                     externalId = null;
                  } else {
                     externalId = cursor.getString(externalIdIndex);
                  }

                  boolean storableAsFavorite;
                  if (cursor.getInt(storableAsFavoriteIndex) != 0) {
                     storableAsFavorite = true;
                  } else {
                     storableAsFavorite = false;
                  }

                  String processChangeRelation;
                  if (cursor.isNull(processChangeRelationIndex)) {
                     processChangeRelation = null;
                  } else {
                     processChangeRelation = cursor.getString(processChangeRelationIndex);
                  }

                  boolean needsAuthentication;
                  if (cursor.getInt(needsAuthenticationIndex) != 0) {
                     needsAuthentication = true;
                  } else {
                     needsAuthentication = false;
                  }

                  int semesterType = cursor.getInt(semesterTypeIndex);
                  String startingPrice;
                  if (cursor.isNull(startingPriceIndex)) {
                     startingPrice = null;
                  } else {
                     startingPrice = cursor.getString(startingPriceIndex);
                  }

                  String currency = cursor.getString(currencyIndex);
                  String blocks = cursor.getString(blocksIndex);
                  String nextAction = cursor.getString(nextActionIndex);
                  boolean ticketSecurityEnabled;
                  if (cursor.getInt(ticketSecurityEnabledIndex) != 0) {
                     ticketSecurityEnabled = true;
                  } else {
                     ticketSecurityEnabled = false;
                  }

                  boolean ticketSecurityFallback;
                  if (cursor.getInt(ticketSecurityFallbackIndex) != 0) {
                     ticketSecurityFallback = true;
                  } else {
                     ticketSecurityFallback = false;
                  }

                  boolean contingentRequestRequired;
                  if (cursor.getInt(contingentRequestRequiredIndex) != 0) {
                     contingentRequestRequired = true;
                  } else {
                     contingentRequestRequired = false;
                  }

                  // The constructor arguments follow the same order as in getAll; the two lists of
                  // 24 values must change together when a column is added or removed.
                  BaseProductEntity entity = new BaseProductEntity(productIdentifier, ticketName, ticketMatchingName, ticketDescription, ticketDescriptionHtml, saleDateFrom, saleDateTo, anonymous, unsaleable, instantValidityHint, divergentPriceHint, purchasableViaTimetable, externalId, storableAsFavorite, processChangeRelation, needsAuthentication, semesterType, startingPrice, currency, blocks, nextAction, ticketSecurityEnabled, ticketSecurityFallback, contingentRequestRequired);
                  result = entity;
               } else {
                  // No matching row: the suspending call resumes with null, so callers must handle
                  // a missing product.
                  result = null;
               }
            } finally {
               cursor.close();
               // Released right after its single use, unlike the flow queries, which are kept
               // until finalize.
               query.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Fetches all products whose identifier appears in the given list. The SQL gets one placeholder
    * per element: for three identifiers it reads "IN (?,?,?)", acquire is given 0 + 3 = 3
    * arguments and the loop binds indexes 1, 2 and 3. The SQL has no ORDER BY, so the order of
    * rows comes from the database, not from the list.
    */
   @Override
   public Object getProductsByIdentifierList(List<String> identifiers, Continuation<? super List<BaseProductEntity>> continuation) {
      StringBuilder builder = new StringBuilder("SELECT * FROM product WHERE product_identifier IN (");
      int size = identifiers.size();
      // appendPlaceholders writes size question marks separated by commas; for an empty list it
      // writes none, giving "IN ()" with nothing bound.
      StringUtil.appendPlaceholders(builder, size);
      builder.append(")");
      String sql = builder.toString();
      // Count of placeholders before the IN list; it is 0 because the IN list holds the only
      // placeholders, so the first identifier goes to index 1.
      byte argumentOffset = 0;
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argumentOffset + size);
      // Placeholder indexes are 1-based, so binding starts at 1 and ends at size.
      int argumentIndex = 1;
      Iterator<String> iterator = identifiers.iterator();

      while(iterator.hasNext()) {
         String identifier = iterator.next();
         // An identifier listed twice is bound twice, but IN still matches each row only once, so
         // duplicates in the input do not duplicate rows in the result.
         query.bindString(argumentIndex, identifier);

         ++argumentIndex;
      }

      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<BaseProductEntity>>() {
         @Override
         public List<BaseProductEntity> call() {
            Cursor cursor = DBUtil.query(BaseProductDao_Impl.this.__db, query, false);

            List<BaseProductEntity> result;
            try {
               int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
               int ticketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketName");
               int ticketMatchingNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketMatchingName");
               int ticketDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescription");
               int ticketDescriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescriptionHtml");
               int saleDateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateFrom");
               int saleDateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateTo");
               int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
               int unsaleableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsaleable");
               int instantValidityHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instantValidityHint");
               int divergentPriceHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "divergentPriceHint");
               int purchasableViaTimetableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchasableViaTimetable");
               int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
               int storableAsFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storableAsFavorite");
               int processChangeRelationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processChangeRelation");
               int needsAuthenticationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAuthentication");
               int semesterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semesterType");
               int startingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startingPrice");
               int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
               int blocksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocks");
               int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextAction");
               int ticketSecurityEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityEnabled");
               int ticketSecurityFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityFallback");
               int contingentRequestRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contingentRequestRequired");
               // The result can be shorter than the input list when some identifiers have no row;
               // nothing marks which ones were missing.
               ArrayList<BaseProductEntity> products = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String productIdentifier = cursor.getString(productIdentifierIndex);
                  String ticketName = cursor.getString(ticketNameIndex);
                  String ticketMatchingName = cursor.getString(ticketMatchingNameIndex);
                  String ticketDescription = cursor.getString(ticketDescriptionIndex);
                  String ticketDescriptionHtml;
                  if (cursor.isNull(ticketDescriptionHtmlIndex)) {
                     ticketDescriptionHtml = null;
                  } else {
                     ticketDescriptionHtml = cursor.getString(ticketDescriptionHtmlIndex);
                  }

                  Long saleDateFrom;
                  if (cursor.isNull(saleDateFromIndex)) {
                     saleDateFrom = null;
                  } else {
                     saleDateFrom = cursor.getLong(saleDateFromIndex);
                  }

                  Long saleDateTo;
                  if (cursor.isNull(saleDateToIndex)) {
                     saleDateTo = null;
                  } else {
                     saleDateTo = cursor.getLong(saleDateToIndex);
                  }

                  boolean anonymous;
                  if (cursor.getInt(anonymousIndex) != 0) {
                     anonymous = true;
                  } else {
                     anonymous = false;
                  }

                  boolean unsaleable;
                  if (cursor.getInt(unsaleableIndex) != 0) {
                     unsaleable = true;
                  } else {
                     unsaleable = false;
                  }

                  String instantValidityHint;
                  if (cursor.isNull(instantValidityHintIndex)) {
                     instantValidityHint = null;
                  } else {
                     instantValidityHint = cursor.getString(instantValidityHintIndex);
                  }

                  String divergentPriceHint;
                  if (cursor.isNull(divergentPriceHintIndex)) {
                     divergentPriceHint = null;
                  } else {
                     divergentPriceHint = cursor.getString(divergentPriceHintIndex);
                  }

                  boolean purchasableViaTimetable;
                  if (cursor.getInt(purchasableViaTimetableIndex) != 0) {
                     purchasableViaTimetable = true;
                  } else {
                     purchasableViaTimetable = false;
                  }

                  String externalId;
                  if (cursor.isNull(externalIdIndex)) {
                     externalId = null;
                  } else {
                     externalId = cursor.getString(externalIdIndex);
                  }

                  boolean storableAsFavorite;
                  if (cursor.getInt(storableAsFavoriteIndex) != 0) {
                     storableAsFavorite = true;
                  } else {
                     storableAsFavorite = false;
                  }

                  String processChangeRelation;
                  if (cursor.isNull(processChangeRelationIndex)) {
                     processChangeRelation = null;
                  } else {
                     processChangeRelation = cursor.getString(processChangeRelationIndex);
                  }

                  boolean needsAuthentication;
                  if (cursor.getInt(needsAuthenticationIndex) != 0) {
                     needsAuthentication = true;
                  } else {
                     needsAuthentication = false;
                  }

                  int semesterType = cursor.getInt(semesterTypeIndex);
                  String startingPrice;
                  if (cursor.isNull(startingPriceIndex)) {
                     startingPrice = null;
                  } else {
                     startingPrice = cursor.getString(startingPriceIndex);
                  }

                  String currency = cursor.getString(currencyIndex);
                  String blocks = cursor.getString(blocksIndex);
                  String nextAction = cursor.getString(nextActionIndex);
                  boolean ticketSecurityEnabled;
                  if (cursor.getInt(ticketSecurityEnabledIndex) != 0) {
                     ticketSecurityEnabled = true;
                  } else {
                     ticketSecurityEnabled = false;
                  }

                  boolean ticketSecurityFallback;
                  if (cursor.getInt(ticketSecurityFallbackIndex) != 0) {
                     ticketSecurityFallback = true;
                  } else {
                     ticketSecurityFallback = false;
                  }

                  boolean contingentRequestRequired;
                  if (cursor.getInt(contingentRequestRequiredIndex) != 0) {
                     contingentRequestRequired = true;
                  } else {
                     contingentRequestRequired = false;
                  }

                  products.add(new BaseProductEntity(productIdentifier, ticketName, ticketMatchingName, ticketDescription, ticketDescriptionHtml, saleDateFrom, saleDateTo, anonymous, unsaleable, instantValidityHint, divergentPriceHint, purchasableViaTimetable, externalId, storableAsFavorite, processChangeRelation, needsAuthentication, semesterType, startingPrice, currency, blocks, nextAction, ticketSecurityEnabled, ticketSecurityFallback, contingentRequestRequired));
               }

               result = products;
            } finally {
               cursor.close();
               // Released here because this query runs only once.
               query.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Same IN query as getProductsByIdentifierList, but returned as a Flow over the product table.
    * The identifiers are read and bound once, when this method is called, so the flow keeps
    * matching that set even if the caller later changes the list. A different set needs a new
    * call.
    */
   @Override
   public Flow<List<BaseProductEntity>> getProductsByIdentifierListAsFlow(List<String> identifiers) {
      StringBuilder builder = new StringBuilder("SELECT * FROM product WHERE product_identifier IN (");
      int size = identifiers.size();
      StringUtil.appendPlaceholders(builder, size);
      builder.append(")");
      String sql = builder.toString();
      byte argumentOffset = 0;
      // Acquired here and kept until finalize, since every later run of the flow reuses these
      // bindings.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, argumentOffset + size);
      int argumentIndex = 1;
      Iterator<String> iterator = identifiers.iterator();

      while(iterator.hasNext()) {
         String identifier = iterator.next();
         query.bindString(argumentIndex, identifier);

         ++argumentIndex;
      }

      // The flow watches the whole product table, so any write to it runs the query again,
      // including writes to rows outside the requested identifiers.
      return CoroutinesRoom.createFlow(this.__db, false, new String[]{"product"}, new Callable<List<BaseProductEntity>>() {
         @Override
         public void finalize() {
            // Same release rule as in getAll: the query is handed back only when the callable is
            // finalized, never between runs.
            query.release();
         }

         @Override
         public List<BaseProductEntity> call() {
            Cursor cursor = DBUtil.query(BaseProductDao_Impl.this.__db, query, false);

            List<BaseProductEntity> result;
            try {
               int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
               int ticketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketName");
               int ticketMatchingNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketMatchingName");
               int ticketDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescription");
               int ticketDescriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescriptionHtml");
               int saleDateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateFrom");
               int saleDateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateTo");
               int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
               int unsaleableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsaleable");
               int instantValidityHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instantValidityHint");
               int divergentPriceHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "divergentPriceHint");
               int purchasableViaTimetableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchasableViaTimetable");
               int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
               int storableAsFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storableAsFavorite");
               int processChangeRelationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processChangeRelation");
               int needsAuthenticationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAuthentication");
               int semesterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semesterType");
               int startingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startingPrice");
               int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
               int blocksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocks");
               int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextAction");
               int ticketSecurityEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityEnabled");
               int ticketSecurityFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityFallback");
               int contingentRequestRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contingentRequestRequired");
               ArrayList<BaseProductEntity> products = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String productIdentifier = cursor.getString(productIdentifierIndex);
                  String ticketName = cursor.getString(ticketNameIndex);
                  String ticketMatchingName = cursor.getString(ticketMatchingNameIndex);
                  String ticketDescription = cursor.getString(ticketDescriptionIndex);
                  String ticketDescriptionHtml;
                  if (cursor.isNull(ticketDescriptionHtmlIndex)) {
                     ticketDescriptionHtml = null;
                  } else {
                     ticketDescriptionHtml = cursor.getString(ticketDescriptionHtmlIndex);
                  }

                  Long saleDateFrom;
                  if (cursor.isNull(saleDateFromIndex)) {
                     saleDateFrom = null;
                  } else {
                     saleDateFrom = cursor.getLong(saleDateFromIndex);
                  }

                  Long saleDateTo;
                  if (cursor.isNull(saleDateToIndex)) {
                     saleDateTo = null;
                  } else {
                     saleDateTo = cursor.getLong(saleDateToIndex);
                  }

                  boolean anonymous;
                  if (cursor.getInt(anonymousIndex) != 0) {
                     anonymous = true;
                  } else {
                     anonymous = false;
                  }

                  boolean unsaleable;
                  if (cursor.getInt(unsaleableIndex) != 0) {
                     unsaleable = true;
                  } else {
                     unsaleable = false;
                  }

                  String instantValidityHint;
                  if (cursor.isNull(instantValidityHintIndex)) {
                     instantValidityHint = null;
                  } else {
                     instantValidityHint = cursor.getString(instantValidityHintIndex);
                  }

                  String divergentPriceHint;
                  if (cursor.isNull(divergentPriceHintIndex)) {
                     divergentPriceHint = null;
                  } else {
                     divergentPriceHint = cursor.getString(divergentPriceHintIndex);
                  }

                  boolean purchasableViaTimetable;
                  if (cursor.getInt(purchasableViaTimetableIndex) != 0) {
                     purchasableViaTimetable = true;
                  } else {
                     purchasableViaTimetable = false;
                  }

                  String externalId;
                  if (cursor.isNull(externalIdIndex)) {
                     externalId = null;
                  } else {
                     externalId = cursor.getString(externalIdIndex);
                  }

                  boolean storableAsFavorite;
                  if (cursor.getInt(storableAsFavoriteIndex) != 0) {
                     storableAsFavorite = true;
                  } else {
                     storableAsFavorite = false;
                  }

                  String processChangeRelation;
                  if (cursor.isNull(processChangeRelationIndex)) {
                     processChangeRelation = null;
                  } else {
                     processChangeRelation = cursor.getString(processChangeRelationIndex);
                  }

                  boolean needsAuthentication;
                  if (cursor.getInt(needsAuthenticationIndex) != 0) {
                     needsAuthentication = true;
                  } else {
                     needsAuthentication = false;
                  }

                  int semesterType = cursor.getInt(semesterTypeIndex);
                  String startingPrice;
                  if (cursor.isNull(startingPriceIndex)) {
                     startingPrice = null;
                  } else {
                     startingPrice = cursor.getString(startingPriceIndex);
                  }

                  String currency = cursor.getString(currencyIndex);
                  String blocks = cursor.getString(blocksIndex);
                  String nextAction = cursor.getString(nextActionIndex);
                  boolean ticketSecurityEnabled;
                  if (cursor.getInt(ticketSecurityEnabledIndex) != 0) {
                     ticketSecurityEnabled = true;
                  } else {
                     ticketSecurityEnabled = false;
                  }

                  boolean ticketSecurityFallback;
                  if (cursor.getInt(ticketSecurityFallbackIndex) != 0) {
                     ticketSecurityFallback = true;
                  } else {
                     ticketSecurityFallback = false;
                  }

                  boolean contingentRequestRequired;
                  if (cursor.getInt(contingentRequestRequiredIndex) != 0) {
                     contingentRequestRequired = true;
                  } else {
                     contingentRequestRequired = false;
                  }

                  products.add(new BaseProductEntity(productIdentifier, ticketName, ticketMatchingName, ticketDescription, ticketDescriptionHtml, saleDateFrom, saleDateTo, anonymous, unsaleable, instantValidityHint, divergentPriceHint, purchasableViaTimetable, externalId, storableAsFavorite, processChangeRelation, needsAuthentication, semesterType, startingPrice, currency, blocks, nextAction, ticketSecurityEnabled, ticketSecurityFallback, contingentRequestRequired));
               }

               result = products;
            } finally {
               // Only the cursor is closed on each run; the bound query is kept for the next
               // emission.
               cursor.close();
            }

            return result;
         }
      });
   }

   /**
    * Finds products on sale under a matching name at a given time. A row qualifies when
    * ticketMatchingName equals the argument, unsaleable is 0, purchasableViaTimetable is non-zero
    * and the timestamp lies in the sale window. A NULL bound is open, and both bounds are
    * inclusive. With timestamp 1000, a row with saleDateFrom NULL and saleDateTo 1000 matches, but
    * one with saleDateFrom 1001 or saleDateTo 999 does not.
    */
   @Override
   public Object getProductsByMatchingName(String matchingName, long timestamp, Continuation<? super List<BaseProductEntity>> continuation) {
      // The bare purchasableViaTimetable term is true for any non-zero value, the same rule the
      // readers use to decode booleans.
      final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM product WHERE ticketMatchingName = ? AND unsaleable = 0 AND purchasableViaTimetable AND (saleDateFrom IS NULL OR saleDateFrom <= ?) AND (saleDateTo IS NULL OR saleDateTo >= ?)", 3);
      query.bindString(1, matchingName);
      // The same timestamp fills two placeholders, index 2 for the lower bound and index 3 for the
      // upper bound; the count of 3 given to acquire must match all three bindings.
      query.bindLong(2, timestamp);
      query.bindLong(3, timestamp);
      CancellationSignal cancellationSignal = new CancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<BaseProductEntity>>() {
         @Override
         public List<BaseProductEntity> call() {
            Cursor cursor = DBUtil.query(BaseProductDao_Impl.this.__db, query, false);

            List<BaseProductEntity> result;
            try {
               int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
               int ticketNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketName");
               int ticketMatchingNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketMatchingName");
               int ticketDescriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescription");
               int ticketDescriptionHtmlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketDescriptionHtml");
               int saleDateFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateFrom");
               int saleDateToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "saleDateTo");
               int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
               int unsaleableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unsaleable");
               int instantValidityHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "instantValidityHint");
               int divergentPriceHintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "divergentPriceHint");
               int purchasableViaTimetableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "purchasableViaTimetable");
               int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
               int storableAsFavoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "storableAsFavorite");
               int processChangeRelationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "processChangeRelation");
               int needsAuthenticationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needsAuthentication");
               int semesterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "semesterType");
               int startingPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startingPrice");
               int currencyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
               int blocksIndex = CursorUtil.getColumnIndexOrThrow(cursor, "blocks");
               int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nextAction");
               int ticketSecurityEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityEnabled");
               int ticketSecurityFallbackIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ticketSecurityFallback");
               int contingentRequestRequiredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contingentRequestRequired");
               // The result may be empty, and since the SQL has no ORDER BY, rows come back in
               // whatever order the database returns them.
               ArrayList<BaseProductEntity> products = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String productIdentifier = cursor.getString(productIdentifierIndex);
                  String ticketName = cursor.getString(ticketNameIndex);
                  String ticketMatchingName = cursor.getString(ticketMatchingNameIndex);
                  String ticketDescription = cursor.getString(ticketDescriptionIndex);
                  String ticketDescriptionHtml;
                  if (cursor.isNull(ticketDescriptionHtmlIndex)) {
                     ticketDescriptionHtml = null;
                  } else {
                     ticketDescriptionHtml = cursor.getString(ticketDescriptionHtmlIndex);
                  }

                  Long saleDateFrom;
                  if (cursor.isNull(saleDateFromIndex)) {
                     saleDateFrom = null;
                  } else {
                     saleDateFrom = cursor.getLong(saleDateFromIndex);
                  }

                  Long saleDateTo;
                  if (cursor.isNull(saleDateToIndex)) {
                     saleDateTo = null;
                  } else {
                     saleDateTo = cursor.getLong(saleDateToIndex);
                  }

                  boolean anonymous;
                  if (cursor.getInt(anonymousIndex) != 0) {
                     anonymous = true;
                  } else {
                     anonymous = false;
                  }

                  boolean unsaleable;
                  if (cursor.getInt(unsaleableIndex) != 0) {
                     unsaleable = true;
                  } else {
                     unsaleable = false;
                  }

                  String instantValidityHint;
                  if (cursor.isNull(instantValidityHintIndex)) {
                     instantValidityHint = null;
                  } else {
                     instantValidityHint = cursor.getString(instantValidityHintIndex);
                  }

                  String divergentPriceHint;
                  if (cursor.isNull(divergentPriceHintIndex)) {
                     divergentPriceHint = null;
                  } else {
                     divergentPriceHint = cursor.getString(divergentPriceHintIndex);
                  }

                  boolean purchasableViaTimetable;
                  if (cursor.getInt(purchasableViaTimetableIndex) != 0) {
                     purchasableViaTimetable = true;
                  } else {
                     purchasableViaTimetable = false;
                  }

                  String externalId;
                  if (cursor.isNull(externalIdIndex)) {
                     externalId = null;
                  } else {
                     externalId = cursor.getString(externalIdIndex);
                  }

                  boolean storableAsFavorite;
                  if (cursor.getInt(storableAsFavoriteIndex) != 0) {
                     storableAsFavorite = true;
                  } else {
                     storableAsFavorite = false;
                  }

                  String processChangeRelation;
                  if (cursor.isNull(processChangeRelationIndex)) {
                     processChangeRelation = null;
                  } else {
                     processChangeRelation = cursor.getString(processChangeRelationIndex);
                  }

                  boolean needsAuthentication;
                  if (cursor.getInt(needsAuthenticationIndex) != 0) {
                     needsAuthentication = true;
                  } else {
                     needsAuthentication = false;
                  }

                  int semesterType = cursor.getInt(semesterTypeIndex);
                  String startingPrice;
                  if (cursor.isNull(startingPriceIndex)) {
                     startingPrice = null;
                  } else {
                     startingPrice = cursor.getString(startingPriceIndex);
                  }

                  String currency = cursor.getString(currencyIndex);
                  String blocks = cursor.getString(blocksIndex);
                  String nextAction = cursor.getString(nextActionIndex);
                  boolean ticketSecurityEnabled;
                  if (cursor.getInt(ticketSecurityEnabledIndex) != 0) {
                     ticketSecurityEnabled = true;
                  } else {
                     ticketSecurityEnabled = false;
                  }

                  boolean ticketSecurityFallback;
                  if (cursor.getInt(ticketSecurityFallbackIndex) != 0) {
                     ticketSecurityFallback = true;
                  } else {
                     ticketSecurityFallback = false;
                  }

                  boolean contingentRequestRequired;
                  if (cursor.getInt(contingentRequestRequiredIndex) != 0) {
                     contingentRequestRequired = true;
                  } else {
                     contingentRequestRequired = false;
                  }

                  products.add(new BaseProductEntity(productIdentifier, ticketName, ticketMatchingName, ticketDescription, ticketDescriptionHtml, saleDateFrom, saleDateTo, anonymous, unsaleable, instantValidityHint, divergentPriceHint, purchasableViaTimetable, externalId, storableAsFavorite, processChangeRelation, needsAuthentication, semesterType, startingPrice, currency, blocks, nextAction, ticketSecurityEnabled, ticketSecurityFallback, contingentRequestRequired));
               }

               result = products;
            } finally {
               cursor.close();
               // The one-shot query is released together with the cursor, as in
               // getByProductIdentifier.
               query.release();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * Inserts all entities in one transaction. The adapter binds and runs the INSERT OR ABORT once
    * per entity, in list order. If any insert throws, setTransactionSuccessful is skipped and
    * endTransaction rolls back the rows already written, so the table never keeps part of a batch.
    * An empty list inserts nothing and the transaction still commits.
    */
   @Override
   public Object insertList(final List<BaseProductEntity> list, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            BaseProductDao_Impl.this.__db.beginTransaction();

            Unit result;
            try {
               BaseProductDao_Impl.this.__insertionAdapterOfBaseProductEntity.insert(list);
               // Reached only after every entity was inserted without an exception.
               BaseProductDao_Impl.this.__db.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               // Runs on both success and failure, committing when marked successful and rolling
               // back otherwise.
               BaseProductDao_Impl.this.__db.endTransaction();
            }

            return result;
         }
      }, continuation);
   }

   /**
    * The lambda receives the transaction's own continuation and passes it to super, so the
    * inherited code suspends inside the transaction; if it throws, withTransaction rolls back
    * everything it wrote.
    */
   @Override
   public Object replaceList(final List<BaseProductEntity> list, Continuation<? super Unit> continuation) {
      // runs the inherited replace logic inside a single database transaction
      return RoomDatabaseKt.withTransaction(this.__db, transactionContinuation -> super.replaceList(list, transactionContinuation), continuation);
   }
}
