/*
 * Room data access for ShortcutCandidate rows, exposed as suspending calls. Reads bind their
 * arguments into a RoomSQLiteQuery and pass it to a loader callable run outside a transaction;
 * writes wrap their arguments in a callable run inside one. Each callable receives this object,
 * through which the statement helpers built in the constructor are reachable.
 */
package talnolor;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import de.talnolor.data.AppDatabase;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Each method packages its query or callable and hands it with the continuation to
 * CoroutinesRoom. The method returns whatever that call returns. Every read gets a fresh
 * CancellationSignal.
 */
public final class ShortcutCandidateDaoImpl implements ShortcutCandidateDao {
    public final RoomDatabase appDatabase;
    public final ShortcutCandidateStatement walkDao;
    public final ShortcutCandidateDeleteQuery systemIdDao;
    public final ShortcutCandidateDeleteQuery2 priorityDao;

    public ShortcutCandidateDaoImpl(AppDatabase appDatabase) {
        this.appDatabase = appDatabase;
        // All three helpers are built once, bound to the same database the queries run on.
        this.walkDao = new ShortcutCandidateStatement(appDatabase);
        this.systemIdDao = new ShortcutCandidateDeleteQuery(appDatabase);
        this.priorityDao = new ShortcutCandidateDeleteQuery2(appDatabase);
    }

    @Override
    public final Object findByTypeAndKey(ShortcutType type, String key, Continuation continuation) {
        // The count argument must equal the number of ? placeholders; bind indexes start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?", 2);
        // The type is bound as text; a null conversion binds NULL, and = NULL matches no row in
        // SQLite.
        String typeName = ShortcutConverters.enumToString(type);
        if (typeName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, typeName);
        }
        // A null key likewise binds NULL, so that lookup returns no rows.
        if (key == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, key);
        }
        CancellationSignal signal = new CancellationSignal();
        FindByTypeAndKeyCallable callable = new FindByTypeAndKeyCallable(this, query);
        return CoroutinesRoom.execute(appDatabase, false, signal, callable, continuation);
    }

    @Override
    public final Object insertCandidates(ShortcutCandidate[] candidates, Continuation continuation) {
        InsertCandidatesCallable callable = new InsertCandidatesCallable(this, candidates);
        // true runs the insert inside a transaction; the updates and deletes below pass true as
        // well.
        return CoroutinesRoom.execute(appDatabase, true, callable, continuation);
    }

    @Override
    public final Object updateCandidates(ArrayList list, Continuation continuation) {
        UpdateCandidatesCallable callable = new UpdateCandidatesCallable(this, list);
        return CoroutinesRoom.execute(appDatabase, true, callable, continuation);
    }

    @Override
    public final Object getTopCandidates(Continuation continuation) {
        // Ranks by priority, decaying quadratically with the days since last use, plus a bonus for registered shortcuts
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4", 0);
        // With d the days since lastUsage, which the query treats as milliseconds, a row scores
        // priority × (1 − (d/33)²) + 50 × registered; e.g. priority 10 scores 10 when used now and
        // 0 when used 33 days ago, and turns negative after that. At most four rows return,
        // highest score first, and the query binds nothing.
        CancellationSignal signal = new CancellationSignal();
        ShortcutCandidateLoader callable = new ShortcutCandidateLoader(this, query);
        return CoroutinesRoom.execute(appDatabase, false, signal, callable, continuation);
    }

    @Override
    public final Object deleteCandidates(ArrayList list, Continuation continuation) {
        DeleteCandidatesCallable callable = new DeleteCandidatesCallable(this, list);
        return CoroutinesRoom.execute(appDatabase, true, callable, continuation);
    }

    @Override
    public final Object deleteByType(ShortcutType type, Continuation continuation) {
        ShortcutTypeIdQuery callable = new ShortcutTypeIdQuery(this, type);
        return CoroutinesRoom.execute(appDatabase, true, callable, continuation);
    }

    @Override
    public final Object deleteByTypeAndKey(ShortcutType type, String key, Continuation continuation) {
        DeleteByTypeAndKeyCallable callable = new DeleteByTypeAndKeyCallable(this, type, key);
        return CoroutinesRoom.execute(appDatabase, true, callable, continuation);
    }

    @Override
    public final Object findBySystemIds(List list, Continuation continuation) {
        // One placeholder per id, e.g. three ids give "IN (?,?,?)", and the same count sizes the
        // query.
        StringBuilder builder = StringUtil.newStringBuilder().append("SELECT * FROM ShortcutCandidate WHERE systemId IN (");
        int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
        // Ids bind in list order from index 1; a null id binds NULL, which IN never matches.
        int index = 1;
        for (String systemId : (List<String>)list) {
            if (systemId == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, systemId);
            }
            index++;
        }
        CancellationSignal signal = new CancellationSignal();
        FindBySystemIdsCallable callable = new FindBySystemIdsCallable(this, query);
        return CoroutinesRoom.execute(appDatabase, false, signal, callable, continuation);
    }
}
