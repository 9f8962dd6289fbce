/*
 * Abstract storage for TicketUserEntity rows: a Flow of all rows plus suspend lookups and writes,
 * with upsert built from insert and update.
 */
package de.rendavia.mticket.model.ticketuser

import kotlinx.coroutines.flow.Flow

abstract class TicketUserDao {

    abstract fun getAll(): Flow<List<TicketUserEntity>>

    abstract suspend fun get(id: Long): TicketUserEntity?

    abstract suspend fun getByData(data: String): TicketUserEntity?

    abstract suspend fun insert(entity: TicketUserEntity): Long

    abstract suspend fun update(id: Long, data: String, hasIcon: Boolean)

    abstract suspend fun delete(id: Long)

    /**
     * An insert result of -1 counts as a conflict, so the existing row is updated instead and the
     * entity's own id is returned.
     */
    open suspend fun upsert(entity: TicketUserEntity): Long {
        val id = insert(entity)
        if (id == -1L) {
            update(entity.id, entity.data, entity.hasIcon)
            return entity.id
        }

        return id
    }
}
