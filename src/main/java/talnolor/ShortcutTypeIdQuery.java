/*
 * Runs a shared update or delete statement for one shortcut type and returns the affected row
 * count as an Integer. The statement is acquired from the DAO's holder, bound, and executed inside
 * a transaction on the DAO's database. It is released in the outer finally, so it goes back to the
 * holder even if execution throws.
 */
package talnolor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.shortcuts.ShortcutType;

import java.util.concurrent.Callable;

public final class ShortcutTypeIdQuery implements Callable {
    public final ShortcutCandidateDaoImpl dao;
    public final ShortcutType shortcutType;

    public ShortcutTypeIdQuery(ShortcutCandidateDaoImpl dao, ShortcutType shortcutType) {
        this.dao = dao;
        this.shortcutType = shortcutType;
    }

    @Override
    public final Object call() {
        ShortcutCandidateDaoImpl dao = this.dao;
        SharedStatementHolder holder = dao.priorityDao;
        RoomDatabase db = dao.appDatabase;
        SupportSQLiteStatement statement = holder.acquire();
        String typeStr = ShortcutConverters.enumToString(this.shortcutType);
        // A type that converts to null is bound as SQL NULL at index 1.
        if (typeStr == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, typeStr);
        }
        try {
            db.beginTransaction();
            try {
                Integer result = statement.executeUpdateDelete();
                // The transaction is marked successful only after the statement returns, so an
                // exception skips this step and endTransaction rolls the change back.
                db.setTransactionSuccessful();
                return result;
            } finally {
                db.endTransaction();
            }
        } finally {
            holder.release(statement);
        }
    }
}
