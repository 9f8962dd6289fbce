/*
 * Implements TopSellerDao with Room over the top_seller table, turning each call into SQL run
 * through CoroutinesRoom. Reads acquire a pooled RoomSQLiteQuery, map each cursor row by column
 * name into a BaseTopSellerEntity, and release the cursor and query when done. Writes run inside
 * an explicit transaction. The insert adapter and delete statement are built once in the
 * constructor and shared by all calls. getSortedByWeight differs from the other reads: it returns
 * a Flow that re-runs its query whenever top_seller changes, so its query stays alive until the
 * Callable is finalized.
 */
package de.rendavia.mticket.peer.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.product.BaseTopSellerEntity;

import androidx.room.RoomDatabase;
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

public final class TopSellerDao_Impl implements TopSellerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<BaseTopSellerEntity> __insertionAdapterOfBaseTopSellerEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Empty because every column is bound and read as a long, int or string, so no type converters
     * are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Builds the insert adapter and the delete statement once; both are tied to this database and
     * shared by all calls on this instance.
     */
    public TopSellerDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBaseTopSellerEntity = new EntityInsertionAdapter<BaseTopSellerEntity>(roomDatabase) {
            public String createQuery() {
                // nullif(?, 0) stores NULL when the entity's id is 0, so a new entity can leave id
                // at 0 and SQLite can assign one if id is an integer primary key. Any other id is
                // inserted as given, and OR ABORT makes a clash or other constraint failure throw.
                return "INSERT OR ABORT INTO `top_seller` (`id`,`name`,`product_identifier`,`description`,`parameter`,`parameter_hash`,`weight`,`next_action_type`,`next_action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, BaseTopSellerEntity baseTopSellerEntity) {
                // Indices follow the column list of the query, 1 for id through 9 for next_action,
                // so a column added to the query needs a matching bind here.
                supportSQLiteStatement.bindLong(1, baseTopSellerEntity.getId());
                supportSQLiteStatement.bindString(2, baseTopSellerEntity.getName());
                supportSQLiteStatement.bindString(3, baseTopSellerEntity.getProductIdentifier());
                // description is the only field bound as possibly null; the readers likewise check
                // isNull for it alone.
                if (baseTopSellerEntity.getDescription() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, baseTopSellerEntity.getDescription());
                }
                supportSQLiteStatement.bindString(5, baseTopSellerEntity.getParameter());
                supportSQLiteStatement.bindString(6, baseTopSellerEntity.getParameterHash());
                supportSQLiteStatement.bindString(7, baseTopSellerEntity.getWeight());
                supportSQLiteStatement.bindString(8, baseTopSellerEntity.getNextActionType());
                supportSQLiteStatement.bindString(9, baseTopSellerEntity.getNextAction());
            }
        };
        // One shared compiled delete statement, handed out by acquire and returned by release in
        // deleteAll.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM top_seller";
            }
        };
    }

    public Object getAll(Continuation<? super List<BaseTopSellerEntity>> continuation) {
        // Has no ORDER BY, so the list comes back in whatever order SQLite returns the rows. The
        // query is released in the Callable's finally and serves this call only.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM top_seller", 0);
        // false runs the read without a wrapping transaction, and the CancellationSignal lets Room
        // stop the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<BaseTopSellerEntity>>() {
            public List<BaseTopSellerEntity> call() {
                Cursor cursor = DBUtil.query(TopSellerDao_Impl.this.__db, statement, false);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, and a missing column throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parameterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter");
                    int parameterHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter_hash");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int nextActionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action_type");
                    int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action");
                    // Presized from getCount; an empty table gives an empty list, not null.
                    ArrayList<BaseTopSellerEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(nameIndex);
                        String productIdentifier = cursor.getString(productIdentifierIndex);
                        String description = null;
                        // A NULL description is kept as null, while the other text columns go
                        // straight to getString.
                        if (!cursor.isNull(descriptionIndex)) {
                            description = cursor.getString(descriptionIndex);
                        }
                        String parameter = cursor.getString(parameterIndex);
                        result.add(new BaseTopSellerEntity(cursor.getInt(idIndex), name, productIdentifier, description, parameter, cursor.getString(parameterHashIndex), cursor.getString(weightIndex), cursor.getString(nextActionTypeIndex), cursor.getString(nextActionIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    public Object insertAll(final List<BaseTopSellerEntity> list, Continuation<? super Unit> continuation) {
        // true tells Room the Callable is transactional. The Callable itself begins the
        // transaction and marks it successful only after the whole list is inserted.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                TopSellerDao_Impl.this.__db.beginTransaction();
                try {
                    TopSellerDao_Impl.this.__insertionAdapterOfBaseTopSellerEntity.insert(list);
                    // Skipped if any insert throws; endTransaction then rolls back every row of
                    // the list already written.
                    TopSellerDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    TopSellerDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    public Object getByProductIdentifier(String productIdentifier, Continuation<? super BaseTopSellerEntity> continuation) {
        // With LIMIT 1 and moveToFirst, only one row is returned when several rows share a
        // product_identifier, and the query does not fix which one.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM top_seller WHERE product_identifier = ? LIMIT 1", 1);
        // Bound before the Callable runs, because the query object carries its arguments into
        // DBUtil.query.
        statement.bindString(1, productIdentifier);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<BaseTopSellerEntity>() {
            public BaseTopSellerEntity call() {
                BaseTopSellerEntity baseTopSellerEntity;
                Cursor cursor = DBUtil.query(TopSellerDao_Impl.this.__db, statement, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parameterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter");
                    int parameterHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter_hash");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int nextActionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action_type");
                    int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String name = cursor.getString(nameIndex);
                        String productIdentifier = cursor.getString(productIdentifierIndex);
                        String description = null;
                        if (!cursor.isNull(descriptionIndex)) {
                            description = cursor.getString(descriptionIndex);
                        }
                        baseTopSellerEntity = new BaseTopSellerEntity(id, name, productIdentifier, description, cursor.getString(parameterIndex), cursor.getString(parameterHashIndex), cursor.getString(weightIndex), cursor.getString(nextActionTypeIndex), cursor.getString(nextActionIndex));
                    } else {
                        // No matching row resumes the caller with null.
                        baseTopSellerEntity = null;
                    }
                    return baseTopSellerEntity;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    public Object getById(int id, Continuation<? super BaseTopSellerEntity> continuation) {
        // Same mapping as getByProductIdentifier but keyed on id, which is bound as a long from
        // the int argument.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM top_seller WHERE id = ? LIMIT 1", 1);
        statement.bindLong(1, id);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<BaseTopSellerEntity>() {
            public BaseTopSellerEntity call() {
                BaseTopSellerEntity baseTopSellerEntity;
                Cursor cursor = DBUtil.query(TopSellerDao_Impl.this.__db, statement, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parameterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter");
                    int parameterHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter_hash");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int nextActionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action_type");
                    int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        String name = cursor.getString(nameIndex);
                        String productIdentifier = cursor.getString(productIdentifierIndex);
                        String description = null;
                        if (!cursor.isNull(descriptionIndex)) {
                            description = cursor.getString(descriptionIndex);
                        }
                        baseTopSellerEntity = new BaseTopSellerEntity(id, name, productIdentifier, description, cursor.getString(parameterIndex), cursor.getString(parameterHashIndex), cursor.getString(weightIndex), cursor.getString(nextActionTypeIndex), cursor.getString(nextActionIndex));
                    } else {
                        // No row with this id resumes the caller with null.
                        baseTopSellerEntity = null;
                    }
                    return baseTopSellerEntity;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns at once without touching the database; the limit is bound now and stays fixed for
     * the life of the flow.
     */
    public Flow<List<BaseTopSellerEntity>> getSortedByWeight(int limit) {
        // LIMIT takes limit. A value of 0 yields an empty list, and in SQLite a negative limit means
        // no limit, so every row is returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM top_seller ORDER BY weight DESC LIMIT ?", 1);
        statement.bindLong(1, limit);
        // createFlow watches the top_seller table and re-runs call each time that table changes,
        // emitting a fresh list. The query runs when the flow is collected, not when this method
        // is called.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"top_seller"}, new Callable<List<BaseTopSellerEntity>>() {
            // The query is released only when the Callable is garbage-collected, because every
            // re-run of call reuses the same bound statement.
            public void finalize() {
                statement.release();
            }

            // Unlike the other readers, its finally closes only the cursor and keeps the statement
            // for the next emission.
            public List<BaseTopSellerEntity> call() {
                Cursor cursor = DBUtil.query(TopSellerDao_Impl.this.__db, statement, false);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int productIdentifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_identifier");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int parameterIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter");
                    int parameterHashIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parameter_hash");
                    int weightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
                    int nextActionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action_type");
                    int nextActionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_action");
                    // Rows arrive ordered by weight descending and capped by the bound limit, and
                    // the list keeps that order.
                    ArrayList<BaseTopSellerEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(nameIndex);
                        String productIdentifier = cursor.getString(productIdentifierIndex);
                        String description = null;
                        if (!cursor.isNull(descriptionIndex)) {
                            description = cursor.getString(descriptionIndex);
                        }
                        String parameter = cursor.getString(parameterIndex);
                        result.add(new BaseTopSellerEntity(cursor.getInt(idIndex), name, productIdentifier, description, parameter, cursor.getString(parameterHashIndex), cursor.getString(weightIndex), cursor.getString(nextActionTypeIndex), cursor.getString(nextActionIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // Acquired before the transaction and released in the outer finally, so the shared
                // statement is returned even when the delete or the commit throws.
                SupportSQLiteStatement statement = TopSellerDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    TopSellerDao_Impl.this.__db.beginTransaction();
                    try {
                        // Removing rows changes top_seller, so active getSortedByWeight flows
                        // re-query and emit an empty list.
                        statement.executeUpdateDelete();
                        TopSellerDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        TopSellerDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    TopSellerDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }
}
