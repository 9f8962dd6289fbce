/*
 * Callable that deletes every push_event row whose aboId is in the given list and returns Unit. It
 * builds an IN clause with one placeholder per id, binds the ids in list order and runs the delete
 * inside a database transaction.
 */
package talnolor;

import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PushEventDeleter implements Callable {
    public final AboRepository database;
    public final List aboIds;

    public PushEventDeleter(AboRepository repository, ArrayList ids) {
        this.database = repository;
        this.aboIds = ids;
    }

    @Override
    public final Object call() {
        StringBuilder builder = new StringBuilder("DELETE FROM push_event WHERE aboId IN (");
        List list = this.aboIds;
        // One placeholder per id, e.g. three ids give "IN (?,?,?)", so the number of bindings
        // below must equal the list size.
        StringUtil.appendPlaceholders(builder, list.size());
        builder.append(")");
        String sql = builder.toString();
        AboRepository repository = this.database;
        SupportSQLiteStatement compiledStatement = repository.db.compileStatement(sql);
        // SQLite bind indexes start at 1, so the counter does too.
        int i = 1;
        for (String str : (List<String>) list) {
            // A null id is bound as SQL NULL, which an IN comparison never matches.
            if (str == null) {
                compiledStatement.bindNull(i);
            } else {
                compiledStatement.bindString(i, str);
            }
            i++;
        }
        RoomDatabase roomData = repository.db;
        roomData.beginTransaction();
        try {
            compiledStatement.executeUpdateDelete();
            roomData.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Ending the transaction without setTransactionSuccessful having run rolls the delete
            // back, so a failed update changes nothing.
            roomData.endTransaction();
        }
    }
}
