/*
 * Database callback that gathers one batch of stored events for a transport context and attaches
 * their metadata. Events at the context's own priority are loaded first. The rest of the batch is
 * filled from the same backend and extras at other priorities. One query on event_metadata then
 * gathers name/value pairs per event id, and each event that has any is rebuilt with them, keeping
 * the list order.
 */
package talnolor;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Set;

public final class EventMetadataLoader implements SqlStore.SqlCallback {

    public final SqlStore store;
    public final TransportContext query;

    public EventMetadataLoader(SqlStore sqlStore, TransportContext transportContext) {
        this.store = sqlStore;
        this.query = transportContext;
    }

    @Override
    public final Object apply(Object obj) {
        SqlStore sqlStore = this.store;
        TransportContext transportContext = this.query;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        // The requested priority comes first, so its events take precedence within the batch
        // limit.
        ArrayList events = sqlStore.loadEvents(sQLiteDatabase, transportContext, sqlStore.config.getLoadBatchSize());
        for (Priority priority : Priority.values()) {
            if (priority != transportContext.getPriority()) {
                // Each further priority gets only the remaining room. For example, with a batch
                // size of 100 and 70 already loaded, the next priority is asked for 30; once the
                // batch is full, the loop stops.
                int size = sqlStore.config.getLoadBatchSize() - events.size();
                if (size > 0) {
                    TransportContextImpl.Builder contextBuilder = TransportContext.builder();
                    contextBuilder.setBackendName(transportContext.getBackendName());
                    contextBuilder.setPriority(priority);
                    contextBuilder.extras = transportContext.getExtras();
                    events.addAll(sqlStore.loadEvents(sQLiteDatabase, contextBuilder.build(), size));
                } else {
                    break;
                }
            }
        }
        HashMap hashMap = new HashMap();
        // Builds an id list for one query. For example, events 3 and 7 give "event_id IN (3,7)".
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((PersistedEvent) events.get(i)).getId());
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // MetadataCollector fills hashMap with a set of Metadata per event id, which the loop
        // below reads back.
        SqlStore.tryWithCursor(sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null), new MetadataCollector(hashMap));
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent event = (PersistedEvent) listIterator.next();
            if (hashMap.containsKey(event.getId())) {
                LogEvent.Builder eventBuilder = event.getEvent().toBuilder();
                for (SqlStore.Metadata entry : (Set<SqlStore.Metadata>) hashMap.get(event.getId())) {
                    eventBuilder.addMetadata(entry.key, entry.value);
                }
                // Replacing the element through the iterator keeps positions. Events without
                // metadata stay as loaded.
                listIterator.set(new PersistedEventImpl(event.getId(), event.getTransportContext(), eventBuilder.build()));
            }
        }
        return events;
    }
}
