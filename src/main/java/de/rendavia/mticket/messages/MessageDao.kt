/*
 * Declares the storage operations for message rows and builds one sync routine from them.
 * replaceAndUpsert tries to insert each entity, updates it when insert returns -1, and only after
 * every entity is written passes all incoming ids to deleteOthers.
 */
package de.rendavia.mticket.messages

import kotlinx.coroutines.flow.Flow

abstract class MessageDao {
    open suspend fun replaceAndUpsert(list: List<MessageEntity>) {
        list.forEach { entity ->
            val id: Long = insert(entity)
            // -1 means the row was not inserted, so the existing one is updated instead
            if (id == -1L) {
                // Only content fields are passed, so history values already stored under this id
                // stay as they were.
                update(
                    entity.id,
                    entity.from,
                    entity.to,
                    entity.type,
                    entity.interval,
                    entity.title,
                    entity.content,
                    entity.actions
                )
            }
        }
        // With an empty list nothing is written and deleteOthers receives an empty id list.
        deleteOthers(list.map { it.id })
    }

    abstract suspend fun update(
        id: String,
        from: Long?,
        to: Long?,
        type: String,
        interval: String,
        title: String?,
        content: String,
        actions: String?
    )

    abstract suspend fun updateHistory(
        id: String,
        historyLastShownTimestamp: Long?,
        historyLastShownSessionId: String?,
        historyLastCancelTimestamp: Long?,
        historyLastCancelSessionId: String?,
        historyNeverShowAgain: Boolean
    )

    abstract suspend fun insert(entity: MessageEntity): Long

    abstract suspend fun deleteOthers(ids: List<String>)

    abstract suspend fun deleteAll()

    abstract fun getAll(): Flow<List<MessageEntity>>

    abstract fun getAllOfType(type: String): Flow<List<MessageEntity>>
}
