package de.rendavia.mticket.dao;

import android.database.Cursor;

import de.rendavia.mticket.model.location.BaseLocationEntity;

import haf.ay7;
import haf.d51;
import haf.dy7;
import haf.g01;
import haf.i61;
import haf.ih2;
import haf.m39;
import haf.oe8;
import haf.py1;
import haf.qy1;
import haf.x21;
import haf.xy9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LocationDao_Impl implements LocationDao {
    private final ay7 __db;
    private final py1<BaseLocationEntity> __deletionAdapterOfBaseLocationEntity;
    private final qy1<BaseLocationEntity> __insertionAdapterOfBaseLocationEntity;
    private final oe8 __preparedStmtOfDelete;
    private final oe8 __preparedStmtOfDeleteAll;

    public LocationDao_Impl(ay7 roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfBaseLocationEntity = new qy1<BaseLocationEntity>(roomDatabase) {

            public String createQuery() {
                return "INSERT OR REPLACE INTO `location` (`id`,`type`,`name`,`region`,`complete_name`,`lat`,`lon`,`time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            public void bind(m39 supportSQLiteStatement, BaseLocationEntity baseLocationEntity) {
                supportSQLiteStatement.r(1, baseLocationEntity.getId());
                supportSQLiteStatement.U(2, baseLocationEntity.getType());
                supportSQLiteStatement.r(3, baseLocationEntity.getName());
                if (baseLocationEntity.getRegion() == null) {
                    supportSQLiteStatement.K0(4);
                } else {
                    supportSQLiteStatement.r(4, baseLocationEntity.getRegion());
                }
                supportSQLiteStatement.r(5, baseLocationEntity.getCompleteName());
                supportSQLiteStatement.F(6, baseLocationEntity.getLat());
                supportSQLiteStatement.F(7, baseLocationEntity.getLon());
                supportSQLiteStatement.U(8, baseLocationEntity.getTime());
            }
        };
        this.__deletionAdapterOfBaseLocationEntity = new py1<BaseLocationEntity>(roomDatabase) {

            public String createQuery() {
                return "DELETE FROM `location` WHERE `id` = ?";
            }

            public void bind(m39 supportSQLiteStatement, BaseLocationEntity baseLocationEntity) {
                supportSQLiteStatement.r(1, baseLocationEntity.getId());
            }
        };
        this.__preparedStmtOfDelete = new oe8(roomDatabase) {

            public String createQuery() {
                return "DELETE FROM location WHERE id = ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new oe8(roomDatabase) {

            public String createQuery() {
                return "DELETE FROM location";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object delete(final BaseLocationEntity baseLocationEntity, g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {

            @Override
            public xy9 call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    LocationDao_Impl.this.__deletionAdapterOfBaseLocationEntity.handle(baseLocationEntity);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return xy9.a;
                } finally {
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object deleteAll(g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {

            @Override
            public xy9 call() throws Exception {
                m39 acquire = LocationDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.x();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return xy9.a;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.__preparedStmtOfDeleteAll.release(acquire);
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public ih2<List<BaseLocationEntity>> getAll() {
        final dy7 acquire = dy7.b(0, "SELECT * FROM location ORDER BY time DESC");
        return x21.a(this.__db, false, new String[]{"location"}, new Callable<List<BaseLocationEntity>>() {

            public void finalize() {
                acquire.e();
            }

            @Override // java.util.concurrent.Callable
            public List<BaseLocationEntity> call() throws Exception {
                Cursor query = i61.b(LocationDao_Impl.this.__db, acquire, false);
                try {
                    int columnIndexOrThrow = d51.b("id", query);
                    int columnIndexOrThrow2 = d51.b("type", query);
                    int columnIndexOrThrow3 = d51.b("name", query);
                    int columnIndexOrThrow4 = d51.b("region", query);
                    int columnIndexOrThrow5 = d51.b("complete_name", query);
                    int columnIndexOrThrow6 = d51.b("lat", query);
                    int columnIndexOrThrow7 = d51.b("lon", query);
                    int columnIndexOrThrow8 = d51.b("time", query);
                    ArrayList<BaseLocationEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        arrayList.add(new BaseLocationEntity(query.getString(columnIndexOrThrow), query.getInt(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getFloat(columnIndexOrThrow6), query.getFloat(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object insertAll(final List<BaseLocationEntity> list, g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {

            @Override
            public xy9 call() throws Exception {
                LocationDao_Impl.this.__db.beginTransaction();
                try {
                    LocationDao_Impl.this.__insertionAdapterOfBaseLocationEntity.insert(list);
                    LocationDao_Impl.this.__db.setTransactionSuccessful();
                    return xy9.a;
                } finally {
                    LocationDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override // de.rendavia.mticket.dao.LocationDao
    public Object delete(final String str, g01<? super xy9> continuation) {
        return x21.b(this.__db, new Callable<xy9>() {

            @Override
            public xy9 call() throws Exception {
                m39 acquire = LocationDao_Impl.this.__preparedStmtOfDelete.acquire();
                acquire.r(1, str);
                try {
                    LocationDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.x();
                        LocationDao_Impl.this.__db.setTransactionSuccessful();
                        return xy9.a;
                    } finally {
                        LocationDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    LocationDao_Impl.this.__preparedStmtOfDelete.release(acquire);
                }
            }
        }, continuation);
    }
}
