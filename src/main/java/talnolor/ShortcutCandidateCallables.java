/*
 * Room work for shortcut candidates, each piece wrapped so the DAO can run it.
 * ShortcutCandidateStatement binds a candidate's seven columns into an insert-or-replace. The
 * finders pass a prepared query to a loader and narrow its list. The write callables run one step
 * per candidate inside a single transaction on the DAO's database. The type-and-key delete borrows
 * a shared statement, binds both arguments and hands the statement back afterwards.
 */
package talnolor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.List;
import java.util.concurrent.Callable;

/*
 * The statement and the queries of ShortcutCandidateDaoImpl, each run by CoroutinesRoom.
 */

/** Inserts candidates, replacing one with the same systemId. */
final class ShortcutCandidateStatement extends EntityInsertionAdapter<ShortcutCandidate> {
    ShortcutCandidateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        // The placeholders are numbered 1 to 7 in this column order, and bind fills them in the
        // same order.
        return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ShortcutCandidate entity) {
        // bindString rejects null, so every candidate needs a systemId.
        statement.bindString(1, entity.getSystemId());
        bindText(statement, 2, ShortcutConverters.enumToString(entity.getType()));
        bindText(statement, 3, entity.getKey());
        bindText(statement, 4, entity.getPayload());
        // The boolean is stored as an integer: true as 1, false as 0.
        statement.bindLong(5, entity.getRegistered() ? 1 : 0);
        statement.bindLong(6, entity.getPriority());
        Long lastUsage = JourneyConverters.dateToTimestamp(entity.getLastUsage());
        // When the converter gives no timestamp, column 7 is stored as NULL rather than 0.
        if (lastUsage == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, lastUsage);
        }
    }

    /**
     * Nullable text columns go through this helper, since bindString takes no null.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}

/** The one candidate of a type and key, or null. */
final class FindByTypeAndKeyCallable implements Callable<ShortcutCandidate> {
    private final ShortcutCandidateLoader loader;

    FindByTypeAndKeyCallable(ShortcutCandidateDaoImpl dao, RoomSQLiteQuery query) {
        loader = new ShortcutCandidateLoader(dao, query);
    }

    @Override
    public ShortcutCandidate call() {
        // An empty result gives null; when several rows match, only the first is returned.
        List<?> found = (List<?>) loader.call();
        return found.isEmpty() ? null : (ShortcutCandidate) found.get(0);
    }
}

/** The candidates whose shortcuts have the given ids. */
final class FindBySystemIdsCallable implements Callable<Object> {
    private final ShortcutCandidateLoader loader;

    FindBySystemIdsCallable(ShortcutCandidateDaoImpl dao, RoomSQLiteQuery query) {
        loader = new ShortcutCandidateLoader(dao, query);
    }

    @Override
    public Object call() {
        return loader.call();
    }
}

/** Writes candidates in one transaction. */
class InsertCandidatesCallable implements Callable<Object> {
    final ShortcutCandidateDaoImpl dao;
    final Iterable<ShortcutCandidate> candidates;

    InsertCandidatesCallable(ShortcutCandidateDaoImpl dao, ShortcutCandidate[] candidates) {
        // Arrays.asList wraps the array without copying, so changes to the array before call runs
        // are seen.
        this(dao, java.util.Arrays.asList(candidates));
    }

    InsertCandidatesCallable(ShortcutCandidateDaoImpl dao, Iterable<ShortcutCandidate> candidates) {
        this.dao = dao;
        this.candidates = candidates;
    }

    @Override
    public Object call() {
        // All candidates are written in one transaction. If any write throws,
        // setTransactionSuccessful is never reached, and endTransaction rolls every write back.
        dao.appDatabase.beginTransaction();
        try {
            for (ShortcutCandidate candidate : candidates) {
                write(candidate);
            }
            dao.appDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            dao.appDatabase.endTransaction();
        }
    }

    /**
     * DeleteCandidatesCallable overrides this per-candidate step; the transaction in call stays
     * shared.
     */
    void write(ShortcutCandidate candidate) {
        dao.walkDao.insert(candidate);
    }
}

/** Updates candidates by their systemId. */
final class UpdateCandidatesCallable extends InsertCandidatesCallable {
    /**
     * This keeps the inherited write step, so each candidate goes through the same walkDao.insert
     * as in InsertCandidatesCallable.
     */
    UpdateCandidatesCallable(ShortcutCandidateDaoImpl dao, List<ShortcutCandidate> candidates) {
        super(dao, candidates);
    }
}

/** Deletes candidates by their systemId. */
final class DeleteCandidatesCallable extends InsertCandidatesCallable {
    DeleteCandidatesCallable(ShortcutCandidateDaoImpl dao, List<ShortcutCandidate> candidates) {
        super(dao, candidates);
    }

    @Override
    void write(ShortcutCandidate candidate) {
        // Deletes through the writable database by systemId; a systemId with no row deletes
        // nothing.
        dao.appDatabase.getOpenHelper().getWritableDatabase()
                .delete("ShortcutCandidate", "systemId = ?", new Object[]{candidate.getSystemId()});
    }
}

/** Deletes the candidate of a type and key. */
final class DeleteByTypeAndKeyCallable implements Callable<Object> {
    private final ShortcutCandidateDaoImpl dao;
    private final ShortcutType type;
    private final String key;

    DeleteByTypeAndKeyCallable(ShortcutCandidateDaoImpl dao, ShortcutType type, String key) {
        this.dao = dao;
        this.type = type;
        this.key = key;
    }

    @Override
    public Object call() {
        // The statement is borrowed from the DAO's holder and released in finally after the
        // transaction ends, even when the delete throws.
        SharedStatementHolder holder = dao.systemIdDao;
        SupportSQLiteStatement statement = holder.acquire();
        String typeName = ShortcutConverters.enumToString(type);
        // A null type name or key is bound as SQL NULL, since bindString takes no null.
        if (typeName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, typeName);
        }
        if (key == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, key);
        }
        // The delete runs in its own transaction and commits only if executeUpdateDelete returns
        // without throwing.
        dao.appDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.appDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            dao.appDatabase.endTransaction();
            holder.release(statement);
        }
    }
}
