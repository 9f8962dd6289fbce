/*
 * Writes one event into the SQLite store from inside the store's callback. The write is refused
 * when the database is at its size limit. Otherwise the code finds or creates the
 * transport_contexts row and inserts the events row. Payloads larger than the blob limit are split
 * into event_payloads rows, and each metadata entry gets its own event_metadata row. The return
 * value is the new event row id, or -1 when the event was dropped for space.
 */
package talnolor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class TransportEventWriter implements SqlStore.SqlCallback {
    public final SqlStore database;
    public final TransportEvent transport;
    public final TransportContext context;

    public TransportEventWriter(SqlStore database, TransportEvent transport, TransportContext context) {
        this.database = database;
        this.transport = transport;
        this.context = context;
    }

    @Override
    public final Object apply(Object dbo) {
        SQLiteDatabase db = (SQLiteDatabase)dbo;
        SqlStore store = this.database;
        // Database size is page_size times page_count; with 4096-byte pages and 2500 pages that is
        // 10,240,000 bytes, and the write is refused once this reaches maxStorageBytes.
        long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
        long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
        StorageLimits limits = store.limits;
        if (pageSize * pageCount >= limits.maxStorageBytes()) {
            // The drop is counted as one event against this transport's name, and no rows are
            // written.
            store.recordDropped(1L, DropReason.ReasonCodes.CACHE_FULL, this.transport.getTransportName());
            return -1L;
        } else {
            TransportContext context = this.context;
            // An existing context row is reused; otherwise a new one is inserted with
            // next_request_ms 0 and, when present, the extras as Base64 text.
            Long contextId = SqlStore.findContextId(db, context);
            long j;
            if (contextId != null) {
                j = contextId;
            } else {
                ContentValues contextValues = new ContentValues();
                contextValues.put("backend_name", context.getBackendName());
                contextValues.put("priority", Integer.valueOf(PriorityMapping.toInt(context.getPriority())));
                contextValues.put("next_request_ms", Integer.valueOf(0));
                if (context.getExtras() != null) {
                    // Flag 0 is Base64.DEFAULT.
                    contextValues.put("extras", Base64.encodeToString(context.getExtras(), 0));
                }
                j = db.insert("transport_contexts", null, contextValues);
            }
            int maxBlobSize = limits.maxBlobBytes();
            byte[] rawPayload = this.transport.getPayload().bytes;
            // A payload of exactly maxBlobSize bytes still goes inline; a larger one leaves an
            // empty array in the events row and is stored only as chunks.
            boolean inline = rawPayload.length <= maxBlobSize;
            ContentValues eventValues = new ContentValues();
            eventValues.put("context_id", Long.valueOf(j));
            eventValues.put("transport_name", this.transport.getTransportName());
            eventValues.put("timestamp_ms", Long.valueOf(this.transport.getTimestampMs()));
            eventValues.put("uptime_ms", Long.valueOf(this.transport.getUptimeMs()));
            eventValues.put("payload_encoding", this.transport.getPayload().encoding.name);
            eventValues.put("code", this.transport.getCode());
            eventValues.put("num_attempts", Integer.valueOf(0));
            eventValues.put("inline", Boolean.valueOf(inline));
            eventValues.put("payload", inline ? rawPayload : new byte[0]);
            long eventId = db.insert("events", null, eventValues);
            if (!inline) {
                // The chunk count rounds up: 2500 bytes with a 1000-byte limit gives ceil(2.5) = 3
                // chunks. They cover bytes 0-999, 1000-1999 and 2000-2499 and get sequence_num 1
                // to 3.
                int chunks = (int)Math.ceil((double)rawPayload.length / (double)maxBlobSize);

                for(int i = 1; i <= chunks; ++i) {
                    byte[] copy = Arrays.copyOfRange(rawPayload, (i - 1) * maxBlobSize, Math.min(i * maxBlobSize, rawPayload.length));
                    ContentValues chunkValues = new ContentValues();
                    chunkValues.put("event_id", Long.valueOf(eventId));
                    chunkValues.put("sequence_num", Integer.valueOf(i));
                    chunkValues.put("bytes", copy);
                    db.insert("event_payloads", null, chunkValues);
                }
            }

            // Each metadata entry becomes one row pointing at the same event id.
            for(Map.Entry<String, String> entry : Collections.unmodifiableMap(this.transport.getMetadata()).entrySet()) {
                ContentValues values = new ContentValues();
                values.put("event_id", Long.valueOf(eventId));
                values.put("name", (String)entry.getKey());
                values.put("value", (String)entry.getValue());
                db.insert("event_metadata", null, values);
            }

            return eventId;
        }
    }
}
