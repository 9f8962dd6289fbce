package talnolor;

import android.database.Cursor;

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
    public final QueryArgs queryArgs;

    public ShortcutCandidateLoader(ShortcutCandidateDaoImpl shortcutCandidateDaoImpl, QueryArgs queryArgs) {
        this.source = shortcutCandidateDaoImpl;
        this.queryArgs = queryArgs;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Long lastUsage;
        Cursor query = CursorQuery.query(this.source.appDatabase, this.queryArgs, false);
        try {
            int systemIdIndex = ColumnIndexes.getColumnIndex(query, "systemId");
            int typeIndex = ColumnIndexes.getColumnIndex(query, "type");
            int keyIndex = ColumnIndexes.getColumnIndex(query, "key");
            int payloadIndex = ColumnIndexes.getColumnIndex(query, "payload");
            int registeredIndex = ColumnIndexes.getColumnIndex(query, "registered");
            int priorityIndex = ColumnIndexes.getColumnIndex(query, "priority");
            int lastUsageIndex = ColumnIndexes.getColumnIndex(query, "lastUsage");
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
