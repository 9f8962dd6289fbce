/*
 * Reads and writes push subscriptions (abos) and their events through PushDao. Connection abos are
 * looked up by two checksums of a connection plus a one-day weekday mask, while interval abos are
 * compared field by field and only then by their journey filters. Every write path holds the same
 * Mutex, so writes made through one repository never interleave, while reads bypass it. The
 * companion's instance must be assigned before run is called, and run executes its block against
 * it on Dispatchers.IO.
 */
package de.talnolor.data.push

import android.content.Context
import de.talnolor.data.Connection
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent
import talnolor.AboValueConverters
import talnolor.FilterEntry
import talnolor.FilterMode
import talnolor.JourneyFilter
import talnolor.JourneyFilterType
import talnolor.PushDao
import talnolor.TripRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class PushRepository(val dao: PushDao) {
    private val mutex = Mutex()

    fun getAbo(id: String): PushAbo? {
        return dao.getAbo(id)
    }

    /**
     * Uses the DayOfWeek ordinal (Monday 0 to Sunday 6) as the marked position, so a Wednesday
     * departure gives "__1____".
     */
    private fun toWeekdayMask(connection: Connection): String {
        val day = connection.departureDate.toLocalDate().dayOfWeek.ordinal
        val mask = StringBuilder(7)
        for (i in 0..6) {  // one char per week day
            mask.append(if (i == day) "1" else "_")
        }
        return mask.toString()
    }

    /**
     * Passes the exact checksum, the any-day checksum and the mask together to the DAO, and
     * returns null when it finds no matching abo.
     */
    fun findConnectionAbo(connection: Connection): ConnectionPushAbo? {
        val checksum = connection.getChecksum()
        val checksumAnyDay = connection.getChecksumAnyDay()
        val weekdaysMask = toWeekdayMask(connection)
        return dao.getConnectionAbo(checksum, checksumAnyDay, weekdaysMask)
    }

    fun hasConnectionAbo(connection: Connection): Boolean {
        val checksum = connection.getChecksum()
        val checksumAnyDay = connection.getChecksumAnyDay()
        val weekdaysMask = toWeekdayMask(connection)
        return dao.hasConnectionAbo(checksum, checksumAnyDay, weekdaysMask)
    }

    /**
     * Cheap field checks run first, and filters are built only for candidates that pass them.
     * Building the filters writes pushJourneyFilters into both requests as a side effect.
     */
    suspend fun hasSimilarIntervalAbo(context: Context, pushAbo: IntervalPushAbo): Boolean {
        val waypointRequest = pushAbo.reqParams
        val aboId = pushAbo.id
        val start = waypointRequest.startLocation
        val target = waypointRequest.targetLocation
        val departure = waypointRequest.isDepart()
        val maxChanges = waypointRequest.maxChanges
        val weekdaysMask = AboValueConverters.weekdaysToString(pushAbo.selectedWeekdays)
        val candidates = dao.getIntervalAboRequests(aboId, weekdaysMask)
        if (candidates.isEmpty()) return false
        for (candidate in candidates) {
            if (candidate.startLocation != start || candidate.targetLocation != target) continue
            if (candidate.isDepart() != departure) continue
            if (candidate.maxChanges != maxChanges) continue
            // Safe calls mean two requests that both lack a request time count as matching.
            if (candidate.getRequestTime()?.getTimeOfDay() != waypointRequest.getRequestTime()?.getTimeOfDay()) continue
            // both requests need their journey filters before they can be compared
            applyJourneyFilters(candidate)
            applyJourneyFilters(waypointRequest)
            if (sameFilters(candidate.pushJourneyFilters, waypointRequest.pushJourneyFilters)) {
                return true
            }
        }
        return false
    }

    // true if both are null or every filter of the first list also occurs in the second
    private fun sameFilters(filters1: List<JourneyFilter>?, filters2: List<JourneyFilter>?): Boolean {
        if (filters1 == null && filters2 == null) return true
        if (filters1 == null || filters2 == null) return false

        // Filters are compared by their toString text and in one direction only, so [a] against
        // [a, b] is true but [a, b] against [a] is false. An empty first list is always true.
        if (filters1.any { filter1 -> filters2.any { filter2 -> filter1.toString() == filter2.toString() }.not() }) return false
        return true
    }

    // removes channelId from all abos in which it is included
    suspend fun removeChannelFromAllAbos(channelId: String) {
        // The lock keeps this read-modify-write of each abo from interleaving with save or
        // saveAll.
        mutex.withLock {
            dao.getAbosWithChannel(channelId).forEach { abo ->
                abo.subscribedChannelIds.remove(channelId)
                dao.updateAbo(abo)
            }
        }
    }

    /**
     * Each call replaces, rather than appends to, the stored events of every abo it mentions.
     */
    suspend fun save(events: List<PushEvent>) {
        mutex.withLock {
            events.forEach { event ->
                if (event.timestamp == null) {
                    // These lookups run before deleteEventsOfAbos, so they read the DAO's state
                    // from before this batch.
                    val timestamp = dao.getEventTimestamp(event.aboId)
                    event.timestamp = timestamp
                }
            }
            val aboIds = events.map { it.aboId }
            dao.deleteEventsOfAbos(aboIds)

            dao.insertEvents(events)
        }
    }

    suspend fun saveAll(abos: List<PushAbo>) {
        mutex.withLock {
            for (abo in abos) {
                dao.saveAbo(abo)
            }
        }
    }

    companion object {

        /**
         * Volatile makes the assignment visible across threads. Reading it before assignment
         * throws UninitializedPropertyAccessException.
         */
        @Volatile
        @JvmStatic
        lateinit var instance: PushRepository

        /**
         * The block runs with instance as its receiver, so PushRepository.run { getAbo(id) }
         * returns that abo.
         */
        suspend fun <T> run(block: suspend PushRepository.() -> T): T {
            return withContext(Dispatchers.IO) {
                block(instance)
            }
        }

        // fills the push journey filters of the request unless they are already set
        fun applyJourneyFilters(request: TripRequest) {
            // Returns early only when tripCount is 2 and filters exist. For any other trip count,
            // existing filters are rebuilt and overwritten.
            if (request.tripCount == 2 && request.pushJourneyFilters != null) return
            val filters = mutableListOf<FilterEntry>()
            // the request's products, and its lines when it names some
            filters.add(FilterEntry(JourneyFilterType.PROD, FilterMode.BIT, request.getProducts().bits.toString()))
            // The lines become one comma-joined value, so ["S1", "U2"] gives "S1,U2", and its mode
            // is INC or EXC depending on journeyFilterLinesInclude.
            request.journeyFilterLines?.let { lines ->
                filters.add(FilterEntry(JourneyFilterType.LINE, if (request.journeyFilterLinesInclude) FilterMode.INC else FilterMode.EXC, lines.joinToString(",")))
            }
            // Each entry is encoded as "type:mode:value" for JourneyFilter.fromString.
            request.pushJourneyFilters = filters.map { f -> JourneyFilter.fromString("${f.type}:${f.mode}:${f.value}") }
        }
    }
}
