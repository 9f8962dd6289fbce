/*
 * Stores log messages through LogMessageDao by mapping each model to an entity whose params list
 * is saved as a Gson JSON string, then parsing that string back into the list on read. Every
 * repository call passes straight to the DAO after this mapping.
 */
package de.rendavia.mticket.common

import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.model.KeyValueParam
import de.rendavia.mticket.model.log.LogMessage
import de.rendavia.mticket.model.log.LogMessageEntity
import de.rendavia.mticket.peer.LogMessageDao

class LogMessageRepositoryImpl(private val logMessageDao: LogMessageDao) : LogMessageRepository {

    /**
     * The generic type is captured here so Gson can rebuild List<KeyValueParam> despite type
     * erasure.
     */
    private val type = object : TypeToken<List<KeyValueParam>>() {}.type

    private fun toEntity(message: LogMessage): LogMessageEntity {
        return LogMessageEntity(
            0,
            messageCode = message.messageCode,
            message = message.message,
            date = message.date,
            params = GsonUtils.getGson().toJson(message.params)
        )
    }

    private fun toModel(entity: LogMessageEntity): LogMessage {
        return LogMessage(
            entity.date,
            entity.messageCode,
            entity.message,
            GsonUtils.getGson().fromJson<Any>(entity.params, type) as List<KeyValueParam>
        )
    }

    override suspend fun getAll(): List<LogMessage?> {
        // Maps each row through toModel and keeps the DAO's order.
        return logMessageDao.getAll().map { entity -> toModel(entity) }
    }

    override suspend fun deleteAll() {
        logMessageDao.deleteAll()
    }

    override suspend fun insert(message: LogMessage) {
        logMessageDao.insert(toEntity(message))
    }

    override suspend fun deleteLogMessage(id: String, date: String) {
        logMessageDao.deleteLogMessage(id, date)
    }
}
