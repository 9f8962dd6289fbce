/*
 * Stores and reads base locations through the DAO, converting between the BaseLocation model and
 * the BaseLocationEntity row type at this boundary. Reads return a Flow, and each list it emits is
 * mapped item by item to models.
 */
package de.rendavia.mticket.fragment.location

import de.rendavia.mticket.dao.LocationDao
import de.rendavia.mticket.model.location.BaseLocation
import de.rendavia.mticket.model.location.BaseLocationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class LocationRepositoryImpl(
    private val locationDao: LocationDao
) : LocationRepository {

    override suspend fun addLocations(locations: List<BaseLocation>) {
        locationDao.insertAll(locations.map { it.toEntity() })
    }

    override suspend fun deleteAll() {
        locationDao.deleteAll()
    }

    override fun loadBaseLocations(): Flow<List<BaseLocation>> {
        return locationDao.getAll().map { list ->
            list.map {
                it.toModel()
            }
        }
    }


    override suspend fun removeLocation(location: BaseLocation) {
        // Deletes by id only, so the other fields of the passed location play no part.
        locationDao.delete(location.id)
    }

    private fun BaseLocation.toEntity(): BaseLocationEntity {
        return BaseLocationEntity(
            id,
            type,
            name,
            region,
            completeName,
            latitude,
            longitude,
            time
        )
    }

    private fun BaseLocationEntity.toModel(): BaseLocation {
        // The model constructor takes type before id, unlike the entity, so the argument order
        // here differs from toEntity.
        return BaseLocation(type, id, name, region, completeName, lat, lon, time)
    }
}
