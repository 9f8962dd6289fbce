/*
 * Supplies SQL that deletes ShortcutCandidate rows matching both a type and a key, bound in that
 * order. key is quoted because it is an SQL keyword.
 */
package talnolor;

import androidx.room.RoomDatabase;

public final class ShortcutCandidateDeleteQuery extends SharedStatementHolder {
    public ShortcutCandidateDeleteQuery(RoomDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public String createSql() {
        return "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
    }
}
