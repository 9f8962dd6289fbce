package talnolor;

import android.database.Cursor;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads every row of the query into ConnectionPushAbo objects. The queryArgs are released when the
 * call ends, so each loader serves one query.
 */
public final class ConnectionPushAboLoader implements Callable {
    public final AboRepository source;
    public final QueryArgs queryArgs;

    public ConnectionPushAboLoader(AboRepository aboRepository, QueryArgs queryArgs) {
        this.source = aboRepository;
        this.queryArgs = queryArgs;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Long l;
        Cursor query = CursorQuery.query(this.source.database, this.queryArgs, false);
        try {
            // Column positions are looked up once by name, so the loop does not depend on the
            // column order of the query.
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
            // The list is sized from the row count. An empty result gives an empty list, never
            // null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Connection and request params are decoded first because the constructor needs
                // both. A NULL text column reaches the converters as null.
                String connectionString = query.isNull(connectionIndex) ? null : query.getString(connectionIndex);
                Connection connection = JourneyConverters.connectionFromString(connectionString);
                String reqParamsString = query.isNull(reqParamsIndex) ? null : query.getString(reqParamsIndex);
                TripRequest requestParams = JourneyConverters.connectionRequestParamsFromString(reqParamsString);
                ConnectionPushAbo connectionPushAbo = new ConnectionPushAbo(connection, requestParams);
                connectionPushAbo.setId(query.isNull(idIndex) ? null : query.getString(idIndex));
                connectionPushAbo.setChecksum(query.isNull(checksumIndex) ? null : query.getString(checksumIndex));
                connectionPushAbo.setChecksumAnyDay(query.isNull(checksumAnyDayIndex) ? null : query.getString(checksumAnyDayIndex));
                // Stored as an integer; any nonzero value reads as true.
                connectionPushAbo.setNavigationAbo(query.getInt(navigationAboIndex) != 0);
                String status = query.isNull(statusIndex) ? null : query.getString(statusIndex);
                connectionPushAbo.setStatus(AboValueConverters.statusFromString(status));
                connectionPushAbo.setSelectedWeekdays(AboValueConverters.weekdaysFromString(query.isNull(selectedWeekdaysIndex) ? null : query.getString(selectedWeekdaysIndex)));
                connectionPushAbo.setPartDescription(query.isNull(partDescriptionIndex) ? null : query.getString(partDescriptionIndex));
                connectionPushAbo.setMonitorFlags(AboValueConverters.stringListFromString(query.isNull(monitorFlagsIndex) ? null : query.getString(monitorFlagsIndex)));
                // endDate and pauseLimit are both timestamps in a long column. NULL is passed to
                // myCalendarFromTimestamp as null rather than as 0.
                connectionPushAbo.setEndDate(JourneyConverters.myCalendarFromTimestamp(query.isNull(endDateIndex) ? null : Long.valueOf(query.getLong(endDateIndex))));
                connectionPushAbo.setSubscribedChannelIds(AboValueConverters.stringListFromString(query.isNull(subscribedChannelIdsIndex) ? null : query.getString(subscribedChannelIdsIndex)));
                connectionPushAbo.setNoSound(query.getInt(noSoundIndex) != 0);
                if (query.isNull(pauseLimitIndex)) {
                    l = null;
                } else {
                    l = Long.valueOf(query.getLong(pauseLimitIndex));
                }
                connectionPushAbo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(l));
                // The notify columns are read with getInt and have no null branch, unlike the text
                // and timestamp columns.
                connectionPushAbo.setNotifyDepartureWithoutRTMin(query.getInt(notifyDepartureIndex));
                connectionPushAbo.setNotifyLeadTime(query.getInt(notifyLeadTimeIndex));
                connectionPushAbo.setNotifyInitialDelay(query.getInt(notifyInitialDelayIndex));
                arrayList.add(connectionPushAbo);
            }
            return arrayList;
        } finally {
            // Runs on success and on exception, so the cursor is closed and queryArgs released
            // even when a converter throws.
            query.close();
            this.queryArgs.release();
        }
    }
}
