/*
 * Implements ProductPresetDao with Room over the product_presets table, whose rows hold identifier
 * and cart_product strings. Each method hands a Callable to CoroutinesRoom.execute, which runs it
 * away from the caller and resumes the continuation with its result. Reads map cursor rows to
 * ProductPresetEntity and release the cursor and query in finally. Writes use an explicit
 * transaction and statements built once in the constructor.
 */
package de.rendavia.mticket.peer.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.CoroutinesRoom;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProductPresetDao_Impl implements ProductPresetDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ProductPresetEntity> __insertionAdapterOfProductPresetEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Empty because every column is bound and read as a plain string, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ProductPresetDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // Built once and reused by each insertAll call, which binds every entity of the list into
        // the same compiled insert.
        this.__insertionAdapterOfProductPresetEntity = new EntityInsertionAdapter<ProductPresetEntity>(roomDatabase) {
            public String createQuery() {
                // OR ABORT makes a row that breaks a table constraint throw, which ends
                // insertAll's transaction without success and rolls back the whole list.
                return "INSERT OR ABORT INTO `product_presets` (`identifier`,`cart_product`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, ProductPresetEntity productPresetEntity) {
                // Placeholders are 1-based and follow the column order of the query, so 1 is
                // identifier and 2 is cart_product.
                supportSQLiteStatement.bindString(1, productPresetEntity.getIdentifier());
                supportSQLiteStatement.bindString(2, productPresetEntity.getCartProduct());
            }
        };
        // One shared statement for deleteAll, handed out by acquire and taken back by release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM product_presets";
            }
        };
    }

    public Object getAll(Continuation<? super List<ProductPresetEntity>> continuation) {
        // Acquired outside the Callable and released in its finally, so each getAll call uses its
        // own query object, which the Callable can run only once.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM product_presets", 0);
        // false means no wrapping transaction, and the CancellationSignal lets Room cancel the
        // running query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<ProductPresetEntity>>() {
            public List<ProductPresetEntity> call() {
                Cursor cursor = DBUtil.query(ProductPresetDao_Impl.this.__db, statement, false);
                try {
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
                    int cartProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cart_product");
                    ArrayList<ProductPresetEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        result.add(new ProductPresetEntity(cursor.getString(identifierIndex), cursor.getString(cartProductIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    public Object insertAll(final List<ProductPresetEntity> list, Continuation<? super Unit> continuation) {
        // true tells Room the Callable works in a transaction, but the Callable still begins and
        // ends that transaction itself.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                ProductPresetDao_Impl.this.__db.beginTransaction();
                try {
                    ProductPresetDao_Impl.this.__insertionAdapterOfProductPresetEntity.insert(list);
                    // Reached only when insert returns normally; if it throws, endTransaction in
                    // finally rolls back every row inserted so far.
                    ProductPresetDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ProductPresetDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    public Object getProductPreset(String identifier, Continuation<? super ProductPresetEntity> continuation) {
        // There is no LIMIT, so if several rows share the identifier, only the first row the
        // cursor returns is mapped.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM product_presets WHERE identifier = ?", 1);
        statement.bindString(1, identifier);
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<ProductPresetEntity>() {
            public ProductPresetEntity call() {
                Cursor cursor = DBUtil.query(ProductPresetDao_Impl.this.__db, statement, false);
                try {
                    int identifierIndex = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
                    int cartProductIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cart_product");
                    ProductPresetEntity productPresetEntity = null;
                    // With no matching row, moveToFirst is false and the caller is resumed with
                    // null.
                    if (cursor.moveToFirst()) {
                        String identifier = cursor.getString(identifierIndex);
                        String cartProduct = cursor.getString(cartProductIndex);
                        productPresetEntity = new ProductPresetEntity(identifier, cartProduct);
                    }
                    return productPresetEntity;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            public Unit call() {
                // Acquired before the transaction and released in the outer finally, so the shared
                // statement goes back even when the delete or the commit throws.
                SupportSQLiteStatement statement = ProductPresetDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    ProductPresetDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ProductPresetDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ProductPresetDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ProductPresetDao_Impl.this.__preparedStmtOfDeleteAll.release(statement);
                }
            }
        }, continuation);
    }
}
