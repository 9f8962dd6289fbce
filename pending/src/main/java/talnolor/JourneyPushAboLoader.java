/*
 * Loads one journey push subscription together with its related track lists inside a single
 * database transaction. call runs the query, then makes a first pass over every row to collect
 * each distinct non-null id into a map of empty lists. It hands that map to the repository to
 * fill, then maps only the first row into a JourneyPushAbo and pairs it with the list found for
 * that row's id. The query arguments are released when the loader is finalized, not when call
 * returns.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.Journey;
import de.talnolor.data.JourneyPushAbo;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable whose call returns an AboEntry or null; the unchecked suppression covers the raw
 * map and list casts below.
 */
@SuppressWarnings("unchecked")
public final class JourneyPushAboLoader implements Callable {
    /**
     * Supplies both the database handle and fetchRelations, which must receive the map built from
     * this same cursor.
     */
    public final AboRepository repository;
    /**
     * Released in finalize rather than after call, so call can run more than once while the loader
     * is still reachable.
     */
    public final QueryArgs query;

    public JourneyPushAboLoader(AboRepository repository, QueryArgs query) {
        this.repository = repository;
        this.query = query;
    }

    @Override
    public final Object call() {
        DatabaseHandle __db = repository.__db;
        // The query, the relation fetch and the row mapping all run inside this one transaction.
        __db.beginTransaction();
        try {
            Cursor _cursor = CursorQuery.query(__db, query, true);
            try {
                // Each column position is looked up once by name and reused for every row read
                // below.
                int _cursorIndexOfJourneyDeserialized = ColumnIndexes.getColumnIndex(_cursor, "journey");
                int _cursorIndexOfId = ColumnIndexes.getColumnIndex(_cursor, "id");
                int _cursorIndexOfJourneyDepartureLocationDeserialized = ColumnIndexes.getColumnIndex(_cursor, "journeyDepartureLocation");
                int _cursorIndexOfJourneyArrivalLocationDeserialized = ColumnIndexes.getColumnIndex(_cursor, "journeyArrivalLocation");
                int _cursorIndexOfJourneyDepartureTimeDeserialized = ColumnIndexes.getColumnIndex(_cursor, "journeyDepartureTime");
                int _cursorIndexOfJourneyArrivalTimeDeserialized = ColumnIndexes.getColumnIndex(_cursor, "journeyArrivalTime");
                int _cursorIndexOfStatusDeserialized = ColumnIndexes.getColumnIndex(_cursor, "status");
                int _cursorIndexOfSelectedWeekdaysDeserialized = ColumnIndexes.getColumnIndex(_cursor, "selectedWeekdays");
                int _cursorIndexOfPartDescription = ColumnIndexes.getColumnIndex(_cursor, "partDescription");
                int _cursorIndexOfMonitorFlagsDeserialized = ColumnIndexes.getColumnIndex(_cursor, "monitorFlags");
                int _cursorIndexOfEndDateDeserialized = ColumnIndexes.getColumnIndex(_cursor, "endDate");
                int _cursorIndexOfSubscribedChannelIdsDeserialized = ColumnIndexes.getColumnIndex(_cursor, "subscribedChannelIds");
                int _cursorIndexOfNoSound = ColumnIndexes.getColumnIndex(_cursor, "noSound");
                int _cursorIndexOfPauseLimitDeserialized = ColumnIndexes.getColumnIndex(_cursor, "pauseLimit");
                int _cursorIndexOfNotifyDepartureWithoutRTMin = ColumnIndexes.getColumnIndex(_cursor, "notifyDepartureWithoutRTMin");
                int _cursorIndexOfNotifyLeadTime = ColumnIndexes.getColumnIndex(_cursor, "notifyLeadTime");
                int _cursorIndexOfNotifyInitialDelay = ColumnIndexes.getColumnIndex(_cursor, "notifyInitialDelay");
                StringListMap _collectionTracks = new StringListMap<>();
                // Key pass: a duplicate id keeps its first list, and rows with a null id add
                // nothing. Example: ids a, b, a, null give a map with the keys a and b, each
                // mapped to an empty list.
                while (_cursor.moveToNext()) {
                    final String _tmpKey;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = _cursor.getString(_cursorIndexOfId);
                    } else {
                        _tmpKey = null;
                    }
                    if (_tmpKey != null) {
                        if (!_collectionTracks.containsKey(_tmpKey)) {
                            _collectionTracks.put(_tmpKey, new ArrayList<>());
                        }
                    }
                }
                // Rewinds after the key pass; the mapping step repositions with moveToFirst, so
                // only the first row is ever turned into an entry.
                _cursor.moveToPosition(-1);
                // Loads the related entries for all collected ids
                repository.fetchRelations(_collectionTracks);
                final AboEntry _result;
                // With no rows the result is null, and the transaction is still marked successful
                // below.
                if (_cursor.moveToFirst()) {
                    final Journey _tmpJourneyDeserialized;
                    final String _tmp;
                    // Each nullable column follows the same pattern: a null cell passes null to
                    // its converter instead of calling getString or getLong, so the converters
                    // receive null for empty cells.
                    if (_cursor.isNull(_cursorIndexOfJourneyDeserialized)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfJourneyDeserialized);
                    }
                    _tmpJourneyDeserialized = __JourneyConverters.journeyFromString(_tmp);
                    final JourneyPushAbo _item;
                    // The journey is the only constructor argument; every other column is applied
                    // through setters afterwards.
                    _item = new JourneyPushAbo(_tmpJourneyDeserialized);
                    final String _tmpId;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpId = null;
                    } else {
                        _tmpId = _cursor.getString(_cursorIndexOfId);
                    }
                    _item.setId(_tmpId);
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfJourneyDepartureLocationDeserialized)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfJourneyDepartureLocationDeserialized);
                    }
                    _item.setJourneyDepartureLocation(__JourneyConverters.locationFromString(_tmp_1));
                    final String _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfJourneyArrivalLocationDeserialized)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getString(_cursorIndexOfJourneyArrivalLocationDeserialized);
                    }
                    _item.setJourneyArrivalLocation(__JourneyConverters.locationFromString(_tmp_2));
                    final Long _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfJourneyDepartureTimeDeserialized)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getLong(_cursorIndexOfJourneyDepartureTimeDeserialized);
                    }
                    _item.setJourneyDepartureTime(__JourneyConverters.myCalendarFromTimestamp(_tmp_3));
                    final Long _tmp_4;
                    if (_cursor.isNull(_cursorIndexOfJourneyArrivalTimeDeserialized)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _cursor.getLong(_cursorIndexOfJourneyArrivalTimeDeserialized);
                    }
                    _item.setJourneyArrivalTime(__JourneyConverters.myCalendarFromTimestamp(_tmp_4));
                    final String _tmp_5;
                    if (_cursor.isNull(_cursorIndexOfStatusDeserialized)) {
                        _tmp_5 = null;
                    } else {
                        _tmp_5 = _cursor.getString(_cursorIndexOfStatusDeserialized);
                    }
                    _item.setStatus(__AboValueConverters.statusFromString(_tmp_5));
                    final String _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfSelectedWeekdaysDeserialized)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getString(_cursorIndexOfSelectedWeekdaysDeserialized);
                    }
                    _item.setSelectedWeekdays(__AboValueConverters.weekdaysFromString(_tmp_6));
                    final String _tmpPartDescription;
                    if (_cursor.isNull(_cursorIndexOfPartDescription)) {
                        _tmpPartDescription = null;
                    } else {
                        _tmpPartDescription = _cursor.getString(_cursorIndexOfPartDescription);
                    }
                    _item.setPartDescription(_tmpPartDescription);
                    final String _tmp_7;
                    if (_cursor.isNull(_cursorIndexOfMonitorFlagsDeserialized)) {
                        _tmp_7 = null;
                    } else {
                        _tmp_7 = _cursor.getString(_cursorIndexOfMonitorFlagsDeserialized);
                    }
                    _item.setMonitorFlags(__AboValueConverters.stringListFromString(_tmp_7));
                    final Long _tmp_8;
                    if (_cursor.isNull(_cursorIndexOfEndDateDeserialized)) {
                        _tmp_8 = null;
                    } else {
                        _tmp_8 = _cursor.getLong(_cursorIndexOfEndDateDeserialized);
                    }
                    _item.setEndDate(__JourneyConverters.myCalendarFromTimestamp(_tmp_8));
                    final String _tmp_9;
                    if (_cursor.isNull(_cursorIndexOfSubscribedChannelIdsDeserialized)) {
                        _tmp_9 = null;
                    } else {
                        _tmp_9 = _cursor.getString(_cursorIndexOfSubscribedChannelIdsDeserialized);
                    }
                    _item.setSubscribedChannelIds(__AboValueConverters.stringListFromString(_tmp_9));
                    final boolean _tmpNoSound;
                    final int _tmp_10;
                    // The flag is stored as an integer: 0 gives false, and any other value, such
                    // as 1 or -1, gives true. This column and the three notify columns are read
                    // without an isNull check.
                    _tmp_10 = _cursor.getInt(_cursorIndexOfNoSound);
                    _tmpNoSound = _tmp_10 != 0;
                    _item.setNoSound(_tmpNoSound);
                    final Long _tmp_11;
                    if (_cursor.isNull(_cursorIndexOfPauseLimitDeserialized)) {
                        _tmp_11 = null;
                    } else {
                        _tmp_11 = _cursor.getLong(_cursorIndexOfPauseLimitDeserialized);
                    }
                    _item.setPauseLimit(__JourneyConverters.myCalendarFromTimestamp(_tmp_11));
                    final int _tmpNotifyDepartureWithoutRTMin;
                    _tmpNotifyDepartureWithoutRTMin = _cursor.getInt(_cursorIndexOfNotifyDepartureWithoutRTMin);
                    _item.setNotifyDepartureWithoutRTMin(_tmpNotifyDepartureWithoutRTMin);
                    final int _tmpNotifyLeadTime;
                    _tmpNotifyLeadTime = _cursor.getInt(_cursorIndexOfNotifyLeadTime);
                    _item.setNotifyLeadTime(_tmpNotifyLeadTime);
                    final int _tmpNotifyInitialDelay;
                    _tmpNotifyInitialDelay = _cursor.getInt(_cursorIndexOfNotifyInitialDelay);
                    _item.setNotifyInitialDelay(_tmpNotifyInitialDelay);
                    final ArrayList _tmpTracksCollection;
                    final String _tmpKey_1;
                    // Reads the id cell of the first row again instead of reusing _tmpId; both
                    // hold the same value.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_1 = null;
                    } else {
                        _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                    }
                    if (_tmpKey_1 != null) {
                        // A non-null id was put into the map during the key pass, so this returns
                        // the list fetchRelations worked on, or null if that call removed the key.
                        // A null id gets a fresh empty list, since such rows were never added to
                        // the map.
                        _tmpTracksCollection = (ArrayList) _collectionTracks.getOrDefault(_tmpKey_1, null);
                    } else {
                        _tmpTracksCollection = new ArrayList<>();
                    }
                    _result = new AboEntry(_item, _tmpTracksCollection);
                } else {
                    _result = null;
                }
                // Marked successful only after mapping has finished. An exception before this line
                // skips it, and endTransaction then closes the transaction without success.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed before the outer finally ends the transaction, on a normal
                // return and on an exception alike.
                _cursor.close();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Releases the query arguments when the loader is garbage collected, not when call completes.
     */
    @Override
    public final void finalize() {
        query.release();
    }
}
