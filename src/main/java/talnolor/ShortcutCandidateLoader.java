package talnolor;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Maps each row to a ShortcutCandidate. The cursor and queryArgs are released whether call returns
 * or throws.
 */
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
        Cursor query = DBUtil.query(this.source.appDatabase, this.queryArgs, false);
        try {
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(query, "systemId");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int keyIndex = CursorUtil.getColumnIndexOrThrow(query, "key");
            int payloadIndex = CursorUtil.getColumnIndexOrThrow(query, "payload");
            int registeredIndex = CursorUtil.getColumnIndexOrThrow(query, "registered");
            int priorityIndex = CursorUtil.getColumnIndexOrThrow(query, "priority");
            int lastUsageIndex = CursorUtil.getColumnIndexOrThrow(query, "lastUsage");
            // Returns an empty list, not null, when no rows match.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // systemId, type and key are read first because the constructor takes them; the
                // other columns are set afterwards.
                String systemId = query.isNull(systemIdIndex) ? null : query.getString(systemIdIndex);
                ShortcutType type = ShortcutConverters.stringToEnum(query.isNull(typeIndex) ? null : query.getString(typeIndex));
                String key = query.isNull(keyIndex) ? null : query.getString(keyIndex);
                ShortcutCandidate shortcutCandidate = new ShortcutCandidate(systemId, type, key);
                shortcutCandidate.setPayload(query.isNull(payloadIndex) ? null : query.getString(payloadIndex));
                // Any nonzero integer reads as registered.
                shortcutCandidate.setRegistered(query.getInt(registeredIndex) != 0);
                shortcutCandidate.setPriority(query.getInt(priorityIndex));
                // A NULL lastUsage stays null instead of becoming timestamp 0.
                if (query.isNull(lastUsageIndex)) {
                    lastUsage = null;
                } else {
                    lastUsage = Long.valueOf(query.getLong(lastUsageIndex));
                }
                shortcutCandidate.setLastUsage(JourneyConverters.dateFromTimestamp(lastUsage));
                arrayList.add(shortcutCandidate);
            }
            return arrayList;
        } finally {
            query.close();
            this.queryArgs.release();
        }
    }
}
