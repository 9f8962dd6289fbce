package de.rendavia.mticket.peer.product;

import android.database.Cursor;
import android.os.CancellationSignal;

import haf.ay7;
import haf.d51;
import haf.dy7;
import haf.g01;
import haf.i61;
import haf.m39;
import haf.oe8;
import haf.qy1;
import haf.x21;
import haf.xy9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ProductPresetDao_Impl implements ProductPresetDao {
    private final ay7 __db;
    private final qy1<ProductPresetEntity> __insertionAdapterOfProductPresetEntity;
    private final oe8 __preparedStmtOfDeleteAll;

    /**
     * Empty, because both columns are stored and read as plain strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    public ProductPresetDao_Impl(ay7 roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfProductPresetEntity = new qy1<ProductPresetEntity>(roomDatabase) {
            public String createQuery() {
                // With OR ABORT, a row that breaks a constraint on product_presets fails the
                // statement instead of being replaced or skipped.
                return "INSERT OR ABORT INTO `product_presets` (`identifier`,`cart_product`) VALUES (?,?)";
            }

            public void bind(m39 supportSQLiteStatement, ProductPresetEntity productPresetEntity) {
                // Placeholders are 1-based and follow the column order in the INSERT above.
                supportSQLiteStatement.r(1, productPresetEntity.getIdentifier());
                supportSQLiteStatement.r(2, productPresetEntity.getCartProduct());
            }
        };
        this.__preparedStmtOfDeleteAll = new oe8(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM product_presets";
            }
        };
    }

    public Object getAll(g01<? super List<ProductPresetEntity>> continuation) {
        final dy7 acquire = dy7.b(0, "SELECT * FROM product_presets");
        return x21.c(this.__db, false, new CancellationSignal(), new Callable<List<ProductPresetEntity>>() {
            public List<ProductPresetEntity> call() {
                Cursor query = i61.b(ProductPresetDao_Impl.this.__db, acquire, false);
                try {
                    int identifierIndex = d51.b("identifier", query);
                    int cartProductIndex = d51.b("cart_product", query);
                    // The list is sized to the row count up front, and an empty table yields an
                    // empty list, never null.
                    ArrayList<ProductPresetEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new ProductPresetEntity(query.getString(identifierIndex), query.getString(cartProductIndex)));
                    }
                    return arrayList;
                } finally {
                    // This cleanup runs even if reading a row throws.
                    query.close();
                    acquire.e();
                }
            }
        }, continuation);
    }

    public Object insertAll(final List<ProductPresetEntity> list, g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {
            public xy9 call() {
                // The whole list goes in one transaction. If any insert aborts,
                // setTransactionSuccessful is skipped and endTransaction rolls back every row of
                // this call.
                ProductPresetDao_Impl.this.__db.beginTransaction();
                try {
                    ProductPresetDao_Impl.this.__insertionAdapterOfProductPresetEntity.insert(list);
                    ProductPresetDao_Impl.this.__db.setTransactionSuccessful();
                    return xy9.a;
                } finally {
                    ProductPresetDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    public Object getProductPreset(String str, g01<? super ProductPresetEntity> continuation) {
        // There is no LIMIT, so if several rows share the identifier only the first one returned
        // is used.
        final dy7 acquire = dy7.b(1, "SELECT * FROM product_presets WHERE identifier = ?");
        acquire.r(1, str);
        return x21.c(this.__db, false, new CancellationSignal(), new Callable<ProductPresetEntity>() {
            public ProductPresetEntity call() {
                Cursor query = i61.b(ProductPresetDao_Impl.this.__db, acquire, false);
                try {
                    int identifierIndex = d51.b("identifier", query);
                    int cartProductIndex = d51.b("cart_product", query);
                    // This stays null when no row matches, so callers must handle a missing
                    // preset.
                    ProductPresetEntity productPresetEntity = null;
                    if (query.moveToFirst()) {
                        String identifier = query.getString(identifierIndex);
                        String cartProduct = query.getString(cartProductIndex);
                        productPresetEntity = new ProductPresetEntity(identifier, cartProduct);
                    }
                    return productPresetEntity;
                } finally {
                    query.close();
                    acquire.e();
                }
            }
        }, continuation);
    }

    public Object deleteAll(g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {
            public xy9 call() {
                // The statement is taken before the transaction starts and released in the outer
                // finally, after endTransaction, whether or not the delete succeeds.
                m39 acquire = ProductPresetDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    ProductPresetDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.x();
                        ProductPresetDao_Impl.this.__db.setTransactionSuccessful();
                        return xy9.a;
                    } finally {
                        ProductPresetDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    ProductPresetDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }
}
