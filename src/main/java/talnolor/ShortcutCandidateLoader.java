/*
 * Runs a Room query on the DAO's database and maps each row to a ShortcutCandidate. Column indices
 * are looked up once by name, rows are read in cursor order, and the cursor and query are freed
 * when done, whether mapping succeeds or fails.
 */
package talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ShortcutCandidateLoader implements Callable {
    public final ShortcutCandidateDaoImpl source;
    public final RoomSQLiteQuery queryArgs;

    public ShortcutCandidateLoader(ShortcutCandidateDaoImpl shortcutCandidateDaoImpl, RoomSQLiteQuery queryArgs) {
        this.source = shortcutCandidateDaoImpl;
        this.queryArgs = queryArgs;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Long lastUsage;
        Cursor cursor = DBUtil.query(this.source.appDatabase, this.queryArgs, false);
        try {
            // Each lookup throws IllegalArgumentException if the query result lacks that column,
            // before any row is read.
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
            int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
            // Sized from the row count, so the list needs no growth while filling.
            ArrayList candidates = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String systemId = cursor.isNull(systemIdIndex) ? null : cursor.getString(systemIdIndex);
                ShortcutType type = ShortcutConverters.stringToEnum(cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex));
                String key = cursor.isNull(keyIndex) ? null : cursor.getString(keyIndex);
                ShortcutCandidate shortcutCandidate = new ShortcutCandidate(systemId, type, key);
                shortcutCandidate.setPayload(cursor.isNull(payloadIndex) ? null : cursor.getString(payloadIndex));
                // registered is stored as an int, and any nonzero value reads as true.
                shortcutCandidate.setRegistered(cursor.getInt(registeredIndex) != 0);
                shortcutCandidate.setPriority(cursor.getInt(priorityIndex));
                // A null lastUsage stays null, instead of becoming 0, before the date conversion.
                if (cursor.isNull(lastUsageIndex)) {
                    lastUsage = null;
                } else {
                    lastUsage = Long.valueOf(cursor.getLong(lastUsageIndex));
                }
                shortcutCandidate.setLastUsage(JourneyConverters.dateFromTimestamp(lastUsage));
                candidates.add(shortcutCandidate);
            }
            return candidates;
        } finally {
            // Releasing returns the query to Room's pool, so this loader's query must not be used
            // again after call finishes.
            cursor.close();
            this.queryArgs.release();
        }
    }
}
