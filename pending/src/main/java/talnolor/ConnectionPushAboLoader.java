/*
 * Reads connection push subscriptions for one query and turns each row into a ConnectionPushAbo.
 * With events, call() works inside a transaction: it collects the ids of all rows, passes them to
 * the repository to load push events, rewinds the cursor and builds one AboEventsPair per row.
 * Without events, loadAbos() builds plain subscriptions and releases the query args in its finally
 * block. With events, the args are released only from finalize(). Both paths map the same
 * seventeen columns through the same converters.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads every matching connection subscription with its push events. Rows and events are read
 * inside one transaction.
 * Without events, reads every row of the query into ConnectionPushAbo objects. The queryArgs are
 * released when the call ends, so each loader serves one query.
 */
public final class ConnectionPushAboLoader implements Callable<List> {
    public final AboRepository dao;
    public final QueryArgs params;
    /**
     * Selects the transactional path that returns AboEventsPair items or the plain path that
     * returns ConnectionPushAbo items, and also decides whether finalize releases params.
     */
    public final boolean withEvents;

    /**
     * Defaults to loading push events with each subscription.
     */
    public ConnectionPushAboLoader(AboRepository repository, QueryArgs queryArgs) {
        this(repository, queryArgs, true);
    }

    public ConnectionPushAboLoader(AboRepository repository, QueryArgs queryArgs, boolean withEvents) {
        this.dao = repository;
        this.params = queryArgs;
        this.withEvents = withEvents;
    }

    /**
     * Returns a raw List whose element type depends on withEvents: AboEventsPair when true,
     * ConnectionPushAbo when false. Callers must cast to match.
     */
    @Override // java.util.concurrent.Callable
    public final List call() throws Exception {
        if (!this.withEvents) {
            return loadAbos();
        }
        Cursor it;
        AboRepository repository = this.dao;
        DatabaseHandle __db = repository.database;
        // The transaction covers the subscription query, loadPushEvents and the row mapping, so
        // subscriptions and their events are read together. endTransaction runs in the outer
        // finally on every exit.
        __db.beginTransaction();
        try {
            it = CursorQuery.query(__db, this.params, true);
            try {
                // Each column index is looked up by name once, before either pass over the rows,
                // and then reused for every row.
                int connectionIndex = ColumnIndexes.getColumnIndex(it, "connection");
                int reqParamsIndex = ColumnIndexes.getColumnIndex(it, "reqParams");
                int idIndex = ColumnIndexes.getColumnIndex(it, "id");
                int checksumIndex = ColumnIndexes.getColumnIndex(it, "checksum");
                int checksumAnyDayIndex = ColumnIndexes.getColumnIndex(it, "checksumAnyDay");
                int navigationAboIndex = ColumnIndexes.getColumnIndex(it, "isNavigationAbo");
                int statusIndex = ColumnIndexes.getColumnIndex(it, "status");
                int selectedWeekdaysIndex = ColumnIndexes.getColumnIndex(it, "selectedWeekdays");
                int partDescriptionIndex = ColumnIndexes.getColumnIndex(it, "partDescription");
                int monitorFlagsIndex = ColumnIndexes.getColumnIndex(it, "monitorFlags");
                int endDateIndex = ColumnIndexes.getColumnIndex(it, "endDate");
                int subscribedChannelIdsIndex = ColumnIndexes.getColumnIndex(it, "subscribedChannelIds");
                int noSoundIndex = ColumnIndexes.getColumnIndex(it, "noSound");
                int pauseLimitIndex = ColumnIndexes.getColumnIndex(it, "pauseLimit");
                int notifyDepartureWithoutRTMinIndex = ColumnIndexes.getColumnIndex(it, "notifyDepartureWithoutRTMin");
                int notifyLeadTimeIndex = ColumnIndexes.getColumnIndex(it, "notifyLeadTime");
                int notifyInitialDelayIndex = ColumnIndexes.getColumnIndex(it, "notifyInitialDelay");
                // Keyed by subscription id. After the first pass the map is handed to
                // loadPushEvents with an empty list for each distinct non-null id the query
                // returned.
                StringListMap<String, ArrayList<PushEvent>> _collectionEvents = new StringListMap<>();
                // First pass: rows with a null id get no entry, and a repeated id keeps the list
                // created for its first occurrence.
                while (it.moveToNext()) {
                    String _tmpKey = it.isNull(idIndex) ? null : it.getString(idIndex);
                    if (_tmpKey != null && !_collectionEvents.containsKey(_tmpKey)) {
                        _collectionEvents.put(_tmpKey, new ArrayList());
                    }
                }
                // Rewinds to before the first row so the mapping loop starts at row 0 again;
                // without it the second moveToNext loop would find no rows.
                it.moveToPosition(-1);
                repository.loadPushEvents(_collectionEvents);
                // Sized to the row count, since each row adds exactly one pair.
                ArrayList<AboEventsPair> arrayList = new ArrayList<>(it.getCount());
                while (it.moveToNext()) {
                    Connection connection = JourneyConverters.connectionFromString(it.isNull(connectionIndex) ? null : it.getString(connectionIndex));
                    TripRequest requestParams = JourneyConverters.connectionRequestParamsFromString(it.isNull(reqParamsIndex) ? null : it.getString(reqParamsIndex));
                    ConnectionPushAbo abo = new ConnectionPushAbo(connection, requestParams);
                    abo.setId(it.isNull(idIndex) ? null : it.getString(idIndex));
                    abo.setChecksum(it.isNull(checksumIndex) ? null : it.getString(checksumIndex));
                    abo.setChecksumAnyDay(it.isNull(checksumAnyDayIndex) ? null : it.getString(checksumAnyDayIndex));
                    // Any nonzero integer means a navigation subscription; only 0 means false.
                    boolean navigationAbo = true;
                    if (it.getInt(navigationAboIndex) == 0) {
                        navigationAbo = false;
                    }
                    abo.setNavigationAbo(navigationAbo);
                    abo.setStatus(AboValueConverters.statusFromString(it.isNull(statusIndex) ? null : it.getString(statusIndex)));
                    abo.setSelectedWeekdays(AboValueConverters.weekdaysFromString(it.isNull(selectedWeekdaysIndex) ? null : it.getString(selectedWeekdaysIndex)));
                    abo.setPartDescription(it.isNull(partDescriptionIndex) ? null : it.getString(partDescriptionIndex));
                    abo.setMonitorFlags(AboValueConverters.stringListFromString(it.isNull(monitorFlagsIndex) ? null : it.getString(monitorFlagsIndex)));
                    // The timestamp is boxed as a Long so a NULL column reaches the converter as
                    // null rather than as 0.
                    abo.setEndDate(JourneyConverters.myCalendarFromTimestamp(it.isNull(endDateIndex) ? null : Long.valueOf(it.getLong(endDateIndex))));
                    abo.setSubscribedChannelIds(AboValueConverters.stringListFromString(it.isNull(subscribedChannelIdsIndex) ? null : it.getString(subscribedChannelIdsIndex)));
                    abo.setNoSound(it.getInt(noSoundIndex) != 0);
                    abo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(it.isNull(pauseLimitIndex) ? null : Long.valueOf(it.getLong(pauseLimitIndex))));
                    // These three integer columns are read with getInt and no isNull check, unlike
                    // the string and timestamp columns.
                    abo.setNotifyDepartureWithoutRTMin(it.getInt(notifyDepartureWithoutRTMinIndex));
                    abo.setNotifyLeadTime(it.getInt(notifyLeadTimeIndex));
                    abo.setNotifyInitialDelay(it.getInt(notifyInitialDelayIndex));
                    // The id is read again for the event lookup. A non-null id takes its list from
                    // the map, defaulting to null if the key is absent. A null id, which was
                    // skipped in the first pass, gets a fresh empty list.
                    String aboId = it.isNull(idIndex) ? null : it.getString(idIndex);
                    ArrayList<PushEvent> orDefault;
                    if (aboId != null) {
                        orDefault = _collectionEvents.getOrDefault(aboId, null);
                    } else {
                        orDefault = new ArrayList<>();
                    }
                    arrayList.add(new AboEventsPair(abo, orDefault));
                }
                // Reached only after every row has been mapped; an exception during mapping skips
                // this call before the outer finally ends the transaction.
                __db.setTransactionSuccessful();
                return arrayList;
            } finally {
                // The cursor is closed in the inner finally, so it is always closed before
                // endTransaction runs in the outer one.
                it.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Plain path with no transaction and no event lookup: same column mapping as call(), one
     * ConnectionPushAbo per row.
     */
    private ArrayList loadAbos() {
        Long l;
        Cursor query = CursorQuery.query(this.dao.database, this.params, false);
        try {
            int connectionIndex = ColumnIndexes.getColumnIndex(query, "connection");
            int reqParamsIndex = ColumnIndexes.getColumnIndex(query, "reqParams");
            int idIndex = ColumnIndexes.getColumnIndex(query, "id");
            int checksumIndex = ColumnIndexes.getColumnIndex(query, "checksum");
            int checksumAnyDayIndex = ColumnIndexes.getColumnIndex(query, "checksumAnyDay");
            int navigationAboIndex = ColumnIndexes.getColumnIndex(query, "isNavigationAbo");
            int statusIndex = ColumnIndexes.getColumnIndex(query, "status");
            int selectedWeekdaysIndex = ColumnIndexes.getColumnIndex(query, "selectedWeekdays");
            int partDescriptionIndex = ColumnIndexes.getColumnIndex(query, "partDescription");
            int monitorFlagsIndex = ColumnIndexes.getColumnIndex(query, "monitorFlags");
            int endDateIndex = ColumnIndexes.getColumnIndex(query, "endDate");
            int subscribedChannelIdsIndex = ColumnIndexes.getColumnIndex(query, "subscribedChannelIds");
            int noSoundIndex = ColumnIndexes.getColumnIndex(query, "noSound");
            int pauseLimitIndex = ColumnIndexes.getColumnIndex(query, "pauseLimit");
            int notifyDepartureIndex = ColumnIndexes.getColumnIndex(query, "notifyDepartureWithoutRTMin");
            int notifyLeadTimeIndex = ColumnIndexes.getColumnIndex(query, "notifyLeadTime");
            int notifyInitialDelayIndex = ColumnIndexes.getColumnIndex(query, "notifyInitialDelay");
            // Sized to the row count, since each row adds one subscription.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                String connectionString = query.isNull(connectionIndex) ? null : query.getString(connectionIndex);
                Connection connection = JourneyConverters.connectionFromString(connectionString);
                String reqParamsString = query.isNull(reqParamsIndex) ? null : query.getString(reqParamsIndex);
                TripRequest requestParams = JourneyConverters.connectionRequestParamsFromString(reqParamsString);
                ConnectionPushAbo connectionPushAbo = new ConnectionPushAbo(connection, requestParams);
                connectionPushAbo.setId(query.isNull(idIndex) ? null : query.getString(idIndex));
                connectionPushAbo.setChecksum(query.isNull(checksumIndex) ? null : query.getString(checksumIndex));
                connectionPushAbo.setChecksumAnyDay(query.isNull(checksumAnyDayIndex) ? null : query.getString(checksumAnyDayIndex));
                // Any nonzero integer counts as true.
                connectionPushAbo.setNavigationAbo(query.getInt(navigationAboIndex) != 0);
                String status = query.isNull(statusIndex) ? null : query.getString(statusIndex);
                connectionPushAbo.setStatus(AboValueConverters.statusFromString(status));
                connectionPushAbo.setSelectedWeekdays(AboValueConverters.weekdaysFromString(query.isNull(selectedWeekdaysIndex) ? null : query.getString(selectedWeekdaysIndex)));
                connectionPushAbo.setPartDescription(query.isNull(partDescriptionIndex) ? null : query.getString(partDescriptionIndex));
                connectionPushAbo.setMonitorFlags(AboValueConverters.stringListFromString(query.isNull(monitorFlagsIndex) ? null : query.getString(monitorFlagsIndex)));
                connectionPushAbo.setEndDate(JourneyConverters.myCalendarFromTimestamp(query.isNull(endDateIndex) ? null : Long.valueOf(query.getLong(endDateIndex))));
                connectionPushAbo.setSubscribedChannelIds(AboValueConverters.stringListFromString(query.isNull(subscribedChannelIdsIndex) ? null : query.getString(subscribedChannelIdsIndex)));
                connectionPushAbo.setNoSound(query.getInt(noSoundIndex) != 0);
                // Same null handling as endDate, written out as an if: NULL becomes a null Long,
                // not 0.
                if (query.isNull(pauseLimitIndex)) {
                    l = null;
                } else {
                    l = Long.valueOf(query.getLong(pauseLimitIndex));
                }
                connectionPushAbo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(l));
                connectionPushAbo.setNotifyDepartureWithoutRTMin(query.getInt(notifyDepartureIndex));
                connectionPushAbo.setNotifyLeadTime(query.getInt(notifyLeadTimeIndex));
                connectionPushAbo.setNotifyInitialDelay(query.getInt(notifyInitialDelayIndex));
                arrayList.add(connectionPushAbo);
            }
            return arrayList;
        } finally {
            // The cursor is closed first, then params are released, on every exit from this path
            // including an exception.
            query.close();
            // This is the only release for loaders without events, since finalize skips them.
            this.params.release();
        }
    }

    /**
     * Releases params at garbage collection only for loaders that load events; the plain path has
     * already released them in loadAbos.
     */
    public final void finalize() {
        if (this.withEvents) {
            this.params.release();
        }
    }
}
