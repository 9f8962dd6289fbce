/*
 * Converts invocation events to and from database entities and routes reads and writes through the
 * DAO. Reading maps every emitted list of entities to models. Each insert is followed by a trim of
 * rows over the DAO's limit.
 */
package de.rendavia.mticket.fragment.debug.invocation

import de.rendavia.mticket.peer.invocation.InvocationDao
import de.rendavia.mticket.peer.invocation.InvocationEvent
import de.rendavia.mticket.peer.invocation.InvocationEventEntity
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class InvocationRepositoryImpl(private val invocationDao: InvocationDao) : InvocationRepository {

    /**
     * Kind is stored by ordinal and result by name. Reordering Kind therefore changes the meaning
     * of stored rows, while renaming a Result constant breaks reading them.
     */
    private fun toEntity(event: InvocationEvent): InvocationEventEntity {
        return InvocationEventEntity(
            time = event.time,
            kind = event.kind.ordinal,
            method = event.method,
            args = InvocationEvent.toJsonStr(event.args, false),
            result = event.result.name,
            exception = event.exception
        )
    }

    /**
     * Inverse of toEntity. A kind outside the enum's range throws an index error, and an unknown
     * result name makes valueOf throw.
     */
    private fun toModel(entity: InvocationEventEntity): InvocationEvent {
        return InvocationEvent(
            entity.time,
            InvocationEvent.Kind.values()[entity.kind],
            entity.method,
            JsonParser.parseString(entity.args),
            InvocationEvent.Result.valueOf(entity.result),
            entity.exception
        )
    }

    override fun getAll(): Flow<List<InvocationEvent>> {
        return invocationDao.getAll().map { flowList ->
            flowList.map { entity ->
                toModel(entity)
            }
        }
    }

    override suspend fun insert(event: InvocationEvent) {
        val entity = toEntity(event)
        invocationDao.insert(entity)
        // Runs after every insert so the table stays within the limit the DAO applies.
        invocationDao.deleteRowsOverLimit()
    }
}
