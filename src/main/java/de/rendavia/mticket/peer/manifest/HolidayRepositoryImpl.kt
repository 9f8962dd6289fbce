/*
 * Repository converting holiday dates to and from entities holding epoch milliseconds, passing
 * every read, insert and delete to the DAO. Date values map straight through their millisecond
 * time. LocalDate payloads are first turned into the start of that day in the zone the provider
 * returns.
 */
package de.rendavia.mticket.peer.manifest

import de.rendavia.mticket.model.manifest.HolidayEntity
import javax.inject.Provider
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

class HolidayRepositoryImpl(
    private val holidayDao: HolidayDao,
    private val timeZone: Provider<ZoneId>,
) : HolidayRepository {

    override suspend fun getAll(): List<Date> =
        holidayDao.getAll().map { it.toModel() }

    override suspend fun insertAll(models: List<Date>) {
        holidayDao.insertAll(models.map { it.toEntity() })
    }

    override suspend fun insertAllDto(payload: List<LocalDate>) {
        // Each day is stored as its midnight in the provider's zone, looked up per item; e.g. in a
        // UTC+1 zone the stored instant is one hour before UTC midnight.
        holidayDao.insertAll(payload.map { it.toEntity() })
    }

    override suspend fun deleteAll() {
        holidayDao.deleteAll()
    }

    private fun Date.toEntity(): HolidayEntity =
        HolidayEntity(time)

    /**
     * Any stored millisecond value converts back unchanged.
     */
    private fun HolidayEntity.toModel(): Date =
        Date(timestamp)

    // Stores the start of the day in the configured time zone
    private fun LocalDate.toEntity(): HolidayEntity =
        HolidayEntity(atStartOfDay(timeZone.get()).toInstant().toEpochMilli())
}
