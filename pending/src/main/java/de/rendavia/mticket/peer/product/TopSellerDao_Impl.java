package de.rendavia.mticket.peer.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.rendavia.mticket.model.product.BaseTopSellerEntity;

import haf.ay7;
import haf.d51;
import haf.dy7;
import haf.g01;
import haf.i61;
import haf.ih2;
import haf.m39;
import haf.oe8;
import haf.qy1;
import haf.x21;
import haf.xy9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every read copies rows into new BaseTopSellerEntity objects. The one-shot reads take a
 * continuation, but getSortedByWeight does not.
 */
public final class TopSellerDao_Impl implements TopSellerDao {
    private final ay7 __db;
    private final qy1<BaseTopSellerEntity> __insertionAdapterOfBaseTopSellerEntity;
    private final oe8 __preparedStmtOfDeleteAll;

    /**
     * Empty, because every column maps to a plain String or int.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public TopSellerDao_Impl(ay7 roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBaseTopSellerEntity = new qy1<BaseTopSellerEntity>(roomDatabase) {
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so an entity built with id 0 does not
                // insert a literal 0. OR ABORT makes a constraint clash fail the statement.
                return "INSERT OR ABORT INTO `top_seller` (`id`,`name`,`product_identifier`,`description`,`parameter`,`parameter_hash`,`weight`,`next_action_type`,`next_action`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            public void bind(m39 supportSQLiteStatement, BaseTopSellerEntity baseTopSellerEntity) {
                // Parameter indices are 1-based and must match the nine columns listed in the
                // INSERT, in order.
                supportSQLiteStatement.U(1, baseTopSellerEntity.getId());
                supportSQLiteStatement.r(2, baseTopSellerEntity.getName());
                supportSQLiteStatement.r(3, baseTopSellerEntity.getProductIdentifier());
                // Only description is checked for null, here and when rows are read back. The
                // other eight fields are bound as they are.
                if (baseTopSellerEntity.getDescription() == null) {
                    supportSQLiteStatement.K0(4);
                } else {
                    supportSQLiteStatement.r(4, baseTopSellerEntity.getDescription());
                }
                supportSQLiteStatement.r(5, baseTopSellerEntity.getParameter());
                supportSQLiteStatement.r(6, baseTopSellerEntity.getParameterHash());
                supportSQLiteStatement.r(7, baseTopSellerEntity.getWeight());
                supportSQLiteStatement.r(8, baseTopSellerEntity.getNextActionType());
                supportSQLiteStatement.r(9, baseTopSellerEntity.getNextAction());
            }
        };
        this.__preparedStmtOfDeleteAll = new oe8(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM top_seller";
            }
        };
    }

    public Object getAll(g01<? super List<BaseTopSellerEntity>> continuation) {
        final dy7 acquire = dy7.b(0, "SELECT * FROM top_seller");
        return x21.c(this.__db, false, new CancellationSignal(), new Callable<List<BaseTopSellerEntity>>() {
            public List<BaseTopSellerEntity> call() {
                Cursor query = i61.b(TopSellerDao_Impl.this.__db, acquire, false);
                try {
                    // Each index is looked up by column name, so the column order of SELECT * does
                    // not matter.
                    int idIndex = d51.b("id", query);
                    int nameIndex = d51.b("name", query);
                    int productIdentifierIndex = d51.b("product_identifier", query);
                    int descriptionIndex = d51.b("description", query);
                    int parameterIndex = d51.b("parameter", query);
                    int parameterHashIndex = d51.b("parameter_hash", query);
                    int weightIndex = d51.b("weight", query);
                    int nextActionTypeIndex = d51.b("next_action_type", query);
                    int nextActionIndex = d51.b("next_action", query);
                    // The list is sized to the row count, and an empty table gives an empty list,
                    // not null.
                    ArrayList<BaseTopSellerEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        String name = query.getString(nameIndex);
                        String productIdentifier = query.getString(productIdentifierIndex);
                        String description = null;
                        if (!query.isNull(descriptionIndex)) {
                            description = query.getString(descriptionIndex);
                        }
                        String parameter = query.getString(parameterIndex);
                        // Arguments must follow the constructor order: id, name, product
                        // identifier, description, parameter, parameter hash, weight, next action
                        // type, next action.
                        arrayList.add(new BaseTopSellerEntity(query.getInt(idIndex), name, productIdentifier, description, parameter, query.getString(parameterHashIndex), query.getString(weightIndex), query.getString(nextActionTypeIndex), query.getString(nextActionIndex)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.e();
                }
            }
        }, continuation);
    }

    public Object insertAll(final List<BaseTopSellerEntity> list, g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {
            public xy9 call() {
                // The whole list goes in one transaction. An aborted insert skips
                // setTransactionSuccessful, so endTransaction rolls back every row of this call.
                TopSellerDao_Impl.this.__db.beginTransaction();
                try {
                    TopSellerDao_Impl.this.__insertionAdapterOfBaseTopSellerEntity.insert(list);
                    TopSellerDao_Impl.this.__db.setTransactionSuccessful();
                    return xy9.a;
                } finally {
                    TopSellerDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    public Object getByProductIdentifier(String str, g01<? super BaseTopSellerEntity> continuation) {
        // If several rows share a product identifier, which one comes back is not fixed, because
        // there is no ORDER BY.
        final dy7 acquire = dy7.b(1, "SELECT * FROM top_seller WHERE product_identifier = ? LIMIT 1");
        acquire.r(1, str);
        return x21.c(this.__db, false, new CancellationSignal(), new Callable<BaseTopSellerEntity>() {
            public BaseTopSellerEntity call() {
                BaseTopSellerEntity baseTopSellerEntity;
                Cursor query = i61.b(TopSellerDao_Impl.this.__db, acquire, false);
                try {
                    int idIndex = d51.b("id", query);
                    int nameIndex = d51.b("name", query);
                    int productIdentifierIndex = d51.b("product_identifier", query);
                    int descriptionIndex = d51.b("description", query);
                    int parameterIndex = d51.b("parameter", query);
                    int parameterHashIndex = d51.b("parameter_hash", query);
                    int weightIndex = d51.b("weight", query);
                    int nextActionTypeIndex = d51.b("next_action_type", query);
                    int nextActionIndex = d51.b("next_action", query);
                    if (query.moveToFirst()) {
                        int id = query.getInt(idIndex);
                        String name = query.getString(nameIndex);
                        String productIdentifier = query.getString(productIdentifierIndex);
                        String description = null;
                        if (!query.isNull(descriptionIndex)) {
                            description = query.getString(descriptionIndex);
                        }
                        baseTopSellerEntity = new BaseTopSellerEntity(id, name, productIdentifier, description, query.getString(parameterIndex), query.getString(parameterHashIndex), query.getString(weightIndex), query.getString(nextActionTypeIndex), query.getString(nextActionIndex));
                    } else {
                        // The result is null when no row matches, and callers must handle that.
                        baseTopSellerEntity = null;
                    }
                    return baseTopSellerEntity;
                } finally {
                    query.close();
                    acquire.e();
                }
            }
        }, continuation);
    }

    public Object getById(int i, g01<? super BaseTopSellerEntity> continuation) {
        final dy7 acquire = dy7.b(1, "SELECT * FROM top_seller WHERE id = ? LIMIT 1");
        // The int id is bound as a number, unlike the string arguments of the other lookups.
        acquire.U(1, i);
        return x21.c(this.__db, false, new CancellationSignal(), new Callable<BaseTopSellerEntity>() {
            public BaseTopSellerEntity call() {
                BaseTopSellerEntity baseTopSellerEntity;
                Cursor query = i61.b(TopSellerDao_Impl.this.__db, acquire, false);
                try {
                    int idIndex = d51.b("id", query);
                    int nameIndex = d51.b("name", query);
                    int productIdentifierIndex = d51.b("product_identifier", query);
                    int descriptionIndex = d51.b("description", query);
                    int parameterIndex = d51.b("parameter", query);
                    int parameterHashIndex = d51.b("parameter_hash", query);
                    int weightIndex = d51.b("weight", query);
                    int nextActionTypeIndex = d51.b("next_action_type", query);
                    int nextActionIndex = d51.b("next_action", query);
                    if (query.moveToFirst()) {
                        int id = query.getInt(idIndex);
                        String name = query.getString(nameIndex);
                        String productIdentifier = query.getString(productIdentifierIndex);
                        String description = null;
                        if (!query.isNull(descriptionIndex)) {
                            description = query.getString(descriptionIndex);
                        }
                        baseTopSellerEntity = new BaseTopSellerEntity(id, name, productIdentifier, description, query.getString(parameterIndex), query.getString(parameterHashIndex), query.getString(weightIndex), query.getString(nextActionTypeIndex), query.getString(nextActionIndex));
                    } else {
                        baseTopSellerEntity = null;
                    }
                    return baseTopSellerEntity;
                } finally {
                    query.close();
                    acquire.e();
                }
            }
        }, continuation);
    }

    public ih2<List<BaseTopSellerEntity>> getSortedByWeight(int i) {
        // LIMIT takes i. A value of 0 yields an empty list, and in SQLite a negative limit means
        // no limit, so every row is returned.
        final dy7 acquire = dy7.b(1, "SELECT * FROM top_seller ORDER BY weight DESC LIMIT ?");
        acquire.U(1, i);
        // Unlike the one-shot queries, this returns its result directly instead of through a
        // continuation.
        return x21.a(this.__db, false, new String[]{"top_seller"}, new Callable<List<BaseTopSellerEntity>>() {
            // The bound query is released only when this Callable is finalized, not after each
            // call, so it stays bound for every call() on this Callable.
            public void finalize() {
                acquire.e();
            }

            public List<BaseTopSellerEntity> call() {
                Cursor query = i61.b(TopSellerDao_Impl.this.__db, acquire, false);
                try {
                    int idIndex = d51.b("id", query);
                    int nameIndex = d51.b("name", query);
                    int productIdentifierIndex = d51.b("product_identifier", query);
                    int descriptionIndex = d51.b("description", query);
                    int parameterIndex = d51.b("parameter", query);
                    int parameterHashIndex = d51.b("parameter_hash", query);
                    int weightIndex = d51.b("weight", query);
                    int nextActionTypeIndex = d51.b("next_action_type", query);
                    int nextActionIndex = d51.b("next_action", query);
                    ArrayList<BaseTopSellerEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        String name = query.getString(nameIndex);
                        String productIdentifier = query.getString(productIdentifierIndex);
                        String description = null;
                        if (!query.isNull(descriptionIndex)) {
                            description = query.getString(descriptionIndex);
                        }
                        String parameter = query.getString(parameterIndex);
                        arrayList.add(new BaseTopSellerEntity(query.getInt(idIndex), name, productIdentifier, description, parameter, query.getString(parameterHashIndex), query.getString(weightIndex), query.getString(nextActionTypeIndex), query.getString(nextActionIndex)));
                    }
                    return arrayList;
                } finally {
                    // Only the cursor is closed here, because the query itself is released in
                    // finalize.
                    query.close();
                }
            }
        });
    }

    public Object deleteAll(g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {
            public xy9 call() {
                // The statement is taken before the transaction and released in the outer finally,
                // after endTransaction, even when the delete throws.
                m39 acquire = TopSellerDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    TopSellerDao_Impl.this.__db.beginTransaction();
                    try {
                        // The delete runs inside a transaction, and on failure endTransaction
                        // rolls it back.
                        acquire.x();
                        TopSellerDao_Impl.this.__db.setTransactionSuccessful();
                        return xy9.a;
                    } finally {
                        TopSellerDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    TopSellerDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }
}
