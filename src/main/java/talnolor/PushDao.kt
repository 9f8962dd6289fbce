/*
 * Keeps push subscriptions and their events in memory, loaded once from SQLite when the object is
 * built, and writes each change through to the two tables. Reads answer only from the in-memory
 * map and list. Writes change memory first and the table second. Events belong to a subscription
 * through aboId, so deleting a subscription also deletes its events. Reads and writes go through
 * methods synchronized on this instance, or through methods that call them.
 */
package talnolor

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * The stored push subscriptions and the messages (events) received for them, in the database
 * "push_abo.db" (tables push_abo and push_event, one JSON row each). A subscription whose
 * connection has no stored form yet is kept for the running app only.
 */
class PushDao(context: Context) : SQLiteOpenHelper(context, "push_abo.db", null, 1) {
    /**
     * ignoreUnknownKeys lets a stored row with fields the current classes lack still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Keyed by subscription id, so an id is held at most once. LinkedHashMap keeps first-insertion
     * order, so getAllAbos lists subscriptions in the order they were first saved, and saving an
     * existing id keeps its place.
     */
    private val abos = LinkedHashMap<String, PushAbo>()
    /**
     * Nothing removes duplicates here, so inserting the same event twice lists it twice.
     */
    private val events = mutableListOf<PushEvent>()

    /**
     * readableDatabase runs onCreate on first open, so both tables exist before they are queried.
     * A row that does not decode makes the constructor throw.
     */
    init {
        readableDatabase.rawQuery("SELECT json FROM push_abo", null).use { cursor ->
            while (cursor.moveToNext()) json.decodeFromString(PushAbo.serializer(), cursor.getString(0)).let { abos[it.id] = it }
        }
        readableDatabase.rawQuery("SELECT json FROM push_event", null).use { cursor ->
            while (cursor.moveToNext()) events += json.decodeFromString(PushEvent.serializer(), cursor.getString(0))
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE push_abo (id TEXT PRIMARY KEY, json TEXT NOT NULL)")
        // The table has no key, so several rows may share (aboId, id), and markAllRead's update
        // then rewrites all of them.
        db.execSQL("CREATE TABLE push_event (aboId TEXT NOT NULL, id TEXT NOT NULL, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    @Synchronized
    fun getAbo(id: String): PushAbo? = abos[id]

    @Synchronized
    fun getAllAbos(): List<PushAbo> = abos.values.toList()

    @Synchronized
    fun contains(id: String?): Boolean = id != null && id in abos

    @Synchronized
    fun hasSubscriptions(): Boolean = abos.isNotEmpty()

    @Synchronized
    fun saveAbo(abo: PushAbo) {
        abos[abo.id] = abo
        // The map already holds the subscription when encoding fails. It stays visible until the
        // process ends, but it has no row, so init will not load it again.
        val text = try {
            json.encodeToString(PushAbo.serializer(), abo)
        } catch (e: SerializationException) {
            return
        }
        // CONFLICT_REPLACE on the id primary key turns a second save of the same id into an
        // overwrite instead of a failed insert.
        writableDatabase.insertWithOnConflict("push_abo", null, ContentValues().apply {
            put("id", abo.id)
            put("json", text)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updateAbo(abo: PushAbo) = saveAbo(abo)

    @Synchronized
    fun deleteAbo(id: String) {
        abos.remove(id)
        writableDatabase.delete("push_abo", "id = ?", arrayOf(id))
        // The call re-enters the same monitor, which is allowed because the lock is already held.
        deleteEventsOfAbos(listOf(id))
    }

    @Synchronized
    fun getAbosWithChannel(channelId: String): List<PushAbo> = abos.values.filter { channelId in it.subscribedChannelIds }

    /** The connection subscription of this connection on its day ([weekdaysMask]: "_" for any day), if there is one. */
    @Synchronized
    fun getConnectionAbo(checksum: String, checksumAnyDay: String, weekdaysMask: String): ConnectionPushAbo? =
        abos.values.filterIsInstance<ConnectionPushAbo>().firstOrNull {
            // && binds before ||, so either the exact checksum matches, or the any-day checksum
            // matches and the weekdays fit the mask. The first match in map order wins.
            it.checksum == checksum ||
                it.checksumAnyDay == checksumAnyDay && AboValueConverters.matchesMask(AboValueConverters.weekdaysToString(it.selectedWeekdays), weekdaysMask)
        }

    fun hasConnectionAbo(checksum: String, checksumAnyDay: String, weekdaysMask: String): Boolean =
        getConnectionAbo(checksum, checksumAnyDay, weekdaysMask) != null

    /** Whether another subscription than [id] watches the same connection on the same weekdays. */
    @Synchronized
    fun hasSimilarConnectionAbo(id: String, checksum: String?, checksumAnyDay: String?, weekdays: String): Boolean =
        abos.values.filterIsInstance<ConnectionPushAbo>().any {
            // The subscription [id] itself is excluded, and the weekday strings must be equal.
            // When weekdays is exactly "0000000", only an equal exact checksum counts.
            it.id != id && AboValueConverters.weekdaysToString(it.selectedWeekdays) == weekdays &&
                (it.checksum == checksum || it.checksumAnyDay == checksumAnyDay && weekdays != "0000000")
        }

    /** The requests of the other interval subscriptions on the same weekdays. */
    @Synchronized
    fun getIntervalAboRequests(aboId: String, weekdaysMask: String): List<TripRequest> =
        abos.values.filterIsInstance<IntervalPushAbo>()
            .filter { it.id != aboId && AboValueConverters.weekdaysToString(it.selectedWeekdays) == weekdaysMask }
            .map { it.reqParams }

    /**
     * Timestamps may be null. sortedByDescending treats null as smallest, so events without a time
     * come last.
     */
    @Synchronized
    fun getEvents(aboId: String): List<PushEvent> = events.filter { it.aboId == aboId }.sortedByDescending { it.timestamp }

    /** The time of the latest event of the subscription. */
    @Synchronized
    fun getEventTimestamp(aboId: String): Long? = events.filter { it.aboId == aboId }.mapNotNull { it.timestamp }.maxOrNull()

    /**
     * Sends one DELETE per id. An empty list changes nothing.
     */
    @Synchronized
    fun deleteEventsOfAbos(aboIds: List<String>) {
        events.removeAll { it.aboId in aboIds }
        for (id in aboIds) writableDatabase.delete("push_event", "aboId = ?", arrayOf(id))
    }

    @Synchronized
    fun insertEvents(list: List<PushEvent>) {
        // No transaction wraps the loop, so each insert stands alone.
        for (event in list) {
            events += event
            writableDatabase.insert("push_event", null, ContentValues().apply {
                put("aboId", event.aboId)
                put("id", event.id)
                put("json", json.encodeToString(PushEvent.serializer(), event))
            })
        }
    }

    /** Marks the events of the subscription [aboId] (of all, when null) as read. */
    @Synchronized
    fun markAllRead(aboId: String?) {
        // A null aboId selects the unread events of every subscription. The list is collected
        // before isNew changes. The flag is set on the shared objects, so lists already returned
        // by getEvents see it as well.
        val unread = events.filter { it.isNew && (aboId == null || it.aboId == aboId) }
        unread.forEach { it.isNew = false }
        for (event in unread) {
            writableDatabase.update("push_event", ContentValues().apply { put("json", json.encodeToString(PushEvent.serializer(), event)) },
                "aboId = ? AND id = ?", arrayOf(event.aboId, event.id))
        }
    }
}
