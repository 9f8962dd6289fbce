package talnolor;

import android.database.Cursor;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPushAbo;
import de.talnolor.data.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads push abos together with their push events and returns an ArrayList of AboWithEvents, one
 * per cursor row.
 */
public final class ConnectionPushAboLoader2 implements Callable {

    public final AboRepository repository;

    public final QueryArgs query;

    public ConnectionPushAboLoader2(final AboRepository mRoomDatabase_Impl, final QueryArgs ai) {
        this.repository = mRoomDatabase_Impl;
        this.query = ai;
    }

    @Override
    public final Object call() {
        final DatabaseHandle db = this.repository.database;
        // One transaction covers both the cursor reads and fetchPushEvents, so abos and events
        // come from the same state.
        db.beginTransaction();
        try {
            final Cursor cursor = DbQueries.query(db, this.query, true);
            try {
                // Each column index is resolved once before the loops. A missing column throws
                // here, before any row is read.
                final int column = CursorColumns.getColumnIndexOrThrow(cursor, "connection");
                final int column2 = CursorColumns.getColumnIndexOrThrow(cursor, "reqParams");
                final int column3 = CursorColumns.getColumnIndexOrThrow(cursor, "id");
                final int column4 = CursorColumns.getColumnIndexOrThrow(cursor, "checksum");
                final int column5 = CursorColumns.getColumnIndexOrThrow(cursor, "checksumAnyDay");
                final int column6 = CursorColumns.getColumnIndexOrThrow(cursor, "isNavigationAbo");
                final int column7 = CursorColumns.getColumnIndexOrThrow(cursor, "status");
                final int column8 = CursorColumns.getColumnIndexOrThrow(cursor, "selectedWeekdays");
                final int column9 = CursorColumns.getColumnIndexOrThrow(cursor, "partDescription");
                final int column10 = CursorColumns.getColumnIndexOrThrow(cursor, "monitorFlags");
                final int column11 = CursorColumns.getColumnIndexOrThrow(cursor, "endDate");
                final int column12 = CursorColumns.getColumnIndexOrThrow(cursor, "subscribedChannelIds");
                final int column13 = CursorColumns.getColumnIndexOrThrow(cursor, "noSound");
                final int column14 = CursorColumns.getColumnIndexOrThrow(cursor, "pauseLimit");
                final int column15 = CursorColumns.getColumnIndexOrThrow(cursor, "notifyDepartureWithoutRTMin");
                final int column16 = CursorColumns.getColumnIndexOrThrow(cursor, "notifyLeadTime");
                final int column17 = CursorColumns.getColumnIndexOrThrow(cursor, "notifyInitialDelay");
                final StringListMap<String, ArrayList<PushEvent>> stringListMap = new StringListMap<>();
                // Collect all abo ids first so their push events can be loaded in one go
                while (cursor.moveToNext()) {
                    String id;
                    if (cursor.isNull(column3)) {
                        id = null;
                    } else {
                        id = cursor.getString(column3);
                    }
                    // Rows with a null id are skipped, and duplicate ids share one list.
                    if (id != null && !stringListMap.containsKey(id)) {
                        stringListMap.put(id, new ArrayList<>());
                    }
                }
                // Rewinds to before the first row so the second pass starts again at row 0.
                cursor.moveToPosition(-1);
                // Fills the lists already placed in the map. Only ids collected in the first pass
                // are requested.
                this.repository.fetchPushEvents(stringListMap);
                // The row count is used only as the initial list capacity.
                final ArrayList<AboWithEvents> list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String connectionString;
                    if (cursor.isNull(column)) {
                        connectionString = null;
                    } else {
                        connectionString = cursor.getString(column);
                    }
                    final Connection connectionFromString = JourneyConverters.connectionFromString(connectionString);
                    String requestParamsString;
                    if (cursor.isNull(column2)) {
                        requestParamsString = null;
                    } else {
                        requestParamsString = cursor.getString(column2);
                    }
                    final TripRequest connectionRequestParamsFromString = JourneyConverters.connectionRequestParamsFromString(requestParamsString);
                    final ConnectionPushAbo connectionPushAbo = new ConnectionPushAbo(connectionFromString, connectionRequestParamsFromString);
                    String string;
                    if (cursor.isNull(column3)) {
                        string = null;
                    } else {
                        string = cursor.getString(column3);
                    }
                    connectionPushAbo.setId(string);
                    if (cursor.isNull(column4)) {
                        string = null;
                    } else {
                        string = cursor.getString(column4);
                    }
                    connectionPushAbo.setChecksum(string);
                    if (cursor.isNull(column5)) {
                        string = null;
                    } else {
                        string = cursor.getString(column5);
                    }
                    connectionPushAbo.setChecksumAnyDay(string);
                    // Boolean columns are stored as integers, and any non-zero value reads as
                    // true.
                    connectionPushAbo.setNavigationAbo(cursor.getInt(column6) != 0);
                    if (cursor.isNull(column7)) {
                        string = null;
                    } else {
                        string = cursor.getString(column7);
                    }
                    connectionPushAbo.setStatus(AboValueConverters.statusFromString(string));
                    if (cursor.isNull(column8)) {
                        string = null;
                    } else {
                        string = cursor.getString(column8);
                    }
                    connectionPushAbo.setSelectedWeekdays(AboValueConverters.weekdaysFromString(string));
                    if (cursor.isNull(column9)) {
                        string = null;
                    } else {
                        string = cursor.getString(column9);
                    }
                    connectionPushAbo.setPartDescription(string);
                    if (cursor.isNull(column10)) {
                        string = null;
                    } else {
                        string = cursor.getString(column10);
                    }
                    connectionPushAbo.setMonitorFlags(AboValueConverters.stringListFromString(string));
                    Long endDate;
                    if (cursor.isNull(column11)) {
                        endDate = null;
                    } else {
                        endDate = cursor.getLong(column11);
                    }
                    // A null column stays a null Long and is passed on to the converter as null.
                    connectionPushAbo.setEndDate(JourneyConverters.myCalendarFromTimestamp(endDate));
                    if (cursor.isNull(column12)) {
                        string = null;
                    } else {
                        string = cursor.getString(column12);
                    }
                    connectionPushAbo.setSubscribedChannelIds(AboValueConverters.stringListFromString(string));
                    connectionPushAbo.setNoSound(cursor.getInt(column13) != 0);
                    Long pauseLimit;
                    if (cursor.isNull(column14)) {
                        pauseLimit = null;
                    } else {
                        pauseLimit = cursor.getLong(column14);
                    }
                    connectionPushAbo.setPauseLimit(JourneyConverters.myCalendarFromTimestamp(pauseLimit));
                    // These integer columns are read without a null check, unlike the text and
                    // timestamp columns.
                    connectionPushAbo.setNotifyDepartureWithoutRTMin(cursor.getInt(column15));
                    connectionPushAbo.setNotifyLeadTime(cursor.getInt(column16));
                    connectionPushAbo.setNotifyInitialDelay(cursor.getInt(column17));
                    String aboId;
                    if (cursor.isNull(column3)) {
                        aboId = null;
                    } else {
                        aboId = cursor.getString(column3);
                    }
                    ArrayList<PushEvent> events;
                    if (aboId != null) {
                        // Every non-null id was added in the first pass, so the list found here is
                        // the one fetchPushEvents filled.
                        events = stringListMap.getOrDefault(aboId, null);
                    } else {
                        // Rows without an id get a fresh empty list instead of a shared one.
                        events = new ArrayList<>();
                    }
                    list.add(new AboWithEvents(connectionPushAbo, events));
                }
                // The transaction is marked successful only after every row has been mapped. A
                // converter exception ends it without success.
                db.setTransactionSuccessful();
                return list;
            }
            finally {
                // The nested finally blocks close the cursor before the transaction ends.
                cursor.close();
            }
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public final void finalize() {
        // The query arguments are released only when this loader is collected, so call can run
        // more than once.
        this.query.release();
    }
}
