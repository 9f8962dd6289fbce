package talnolor;

import androidx.room.RoomDatabase;

public final class ShortcutCandidateDeleteQuery extends SharedStatementHolder {
    public ShortcutCandidateDeleteQuery(RoomDatabase __db) {
        super(__db);
    }

    @Override
    public String createSql() {
        // Both placeholders must be bound, type first and then key. A row is deleted only when
        // both match.
        final String _query = "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
        return _query;
    }
}
