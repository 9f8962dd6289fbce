/*
 * Converts Trip models to and from flat TripEntity rows and leaves all storage to the TripDao.
 * Dates are stored as epoch-millisecond Longs and the ticket list as a Gson JSON array string.
 * Reads convert each entity back, and the two Flow queries convert every list they emit.
 */
package de.rendavia.mticket.peer.trip

import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.trip.Trip
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TripRepositoryImpl(private val dao: TripDao) : TripRepository {

    /**
     * Requires a non-null name, since a null name throws before anything reaches the DAO.
     */
    private fun toEntity(trip: Trip): TripEntity = TripEntity(
        id = trip.databaseId,
        name = trip.name!!,
        description = trip.description,
        validFrom = trip.validFrom?.time,
        validTo = trip.validTo?.time,
        validityText = trip.validityText,
        tickets = GsonUtils.getGson().toJson(trip.tickets),
    )

    /**
     * Reverses toEntity: null timestamps stay null, and the tickets JSON is parsed as a string
     * array, so ["a","b"] becomes a two-element list.
     */
    internal fun toModel(entity: TripEntity): Trip {
        return Trip(
            entity.id,
            entity.name,
            entity.description,
            if (entity.validFrom != null) Date(entity.validFrom) else null,
            if (entity.validTo != null) Date(entity.validTo) else null,
            entity.validityText,
            GsonUtils.getGson().fromJson(entity.tickets, Array<String>::class.java).toList(),
        )
    }

    override suspend fun getAll(): List<Trip> = dao.getAll().map { toModel(it) }

    override suspend fun loadTripById(id: Long): Trip? = dao.getWithId(id)?.let { toModel(it) }

    /**
     * The timestamp is only passed on to the DAO query.
     */
    override fun getExpiredTrips(timestamp: Long): Flow<List<Trip>> =
        dao.getExpired(timestamp).map { it.map { entity -> toModel(entity) } }

    override fun getUnexpiredTrips(timestamp: Long): Flow<List<Trip>> =
        dao.getUnexpired(timestamp).map { it.map { entity -> toModel(entity) } }

    override suspend fun insertAll(trips: List<Trip>) {
        dao.insertAll(trips.map { toEntity(it) })
    }

    override suspend fun deleteAll() {
        dao.deleteAll()
    }
}
