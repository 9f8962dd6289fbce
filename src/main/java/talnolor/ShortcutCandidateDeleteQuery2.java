/*
 * Reusable statement that deletes every ShortcutCandidate row whose type equals the single bound
 * parameter.
 */
package talnolor;

import androidx.room.RoomDatabase;

public final class ShortcutCandidateDeleteQuery2 extends SharedStatementHolder {
    public ShortcutCandidateDeleteQuery2(RoomDatabase appDatabase) {
        super(appDatabase);
    }

    @Override
    public final String createSql() {
        return "DELETE FROM ShortcutCandidate WHERE type = ?";
    }
}
