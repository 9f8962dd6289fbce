package talnolor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Deletes every push event whose aboId is in the given list.
 */
public final class PushEventDeleter implements Callable {
    public final AboRepository database;
    public final List aboIds;

    public PushEventDeleter(AboRepository repository, ArrayList ids) {
        this.database = repository;
        this.aboIds = ids;
    }

    @Override
    public final Object call() {
        StringBuilder builder = StringBuilderUtils.newBuilder("DELETE FROM push_event WHERE aboId IN (");
        List list = this.aboIds;
        // The IN list is sized from the id count, and ids are bound from index 1 below. The list
        // size and the number of binds must stay equal.
        e49.a(list.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        AboRepository repository = this.database;
        t79 compiledStatement = repository.db.d(sql);
        int i = 1;
        for (String str : (List<String>) list) {
            // Null ids take a separate bind path from strings.
            if (str == null) {
                compiledStatement.m0(i);
            } else {
                compiledStatement.p(i, str);
            }
            i++;
        }
        b58 roomData = repository.db;
        roomData.c();
        // The finally block runs whether or not the statement throws.
        try {
            compiledStatement.s();
            roomData.q();
            return h3a.a;
        } finally {
            roomData.l();
        }
    }
}
