/*
 * Converts message models and DTOs into flat MessageEntity rows for MessageDao, and turns stored
 * rows back into models. Both replace methods build one entity per message, store dates as epoch
 * milliseconds and actions as JSON text from the shared Gson instance, then pass the whole list to
 * messageDao.replaceAndUpsert in a single call. updateHistory writes only the history columns of
 * one row. getAll streams DAO rows through toModel, which rebuilds Date values and parses the
 * actions JSON back into a list.
 */
package de.rendavia.mticket.messages

import com.google.gson.reflect.TypeToken
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.model.manifest.Message
import de.rendavia.mticket.model.manifest.MessageAction
import de.rendavia.mticket.model.manifest.MessageHistory
import haf.MessageDto
import java.time.ZoneOffset
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class MessageRepositoryImpl(
    private val messageDao: MessageDao
) : MessageRepository {

    /**
     * Each Date becomes its epoch milliseconds via Date.time. A message with no history gets null
     * history columns and historyNeverShowAgain false.
     */
    override suspend fun replaceAndUpsert(messages: List<Message>) {
        val entities = messages.map { message ->
            MessageEntity(
                id = message.id,
                from = message.from?.time,
                to = message.to?.time,
                type = message.type,
                interval = message.interval,
                title = message.title,
                content = message.content,
                actions = GsonUtils.getGson().toJson(message.actions),
                historyLastShownTimestamp = message.history?.lastShownDate?.time,
                historyLastShownSessionId = message.history?.lastShownSessionId,
                historyLastCancelTimestamp = message.history?.lastCancelDate?.time,
                historyLastCancelSessionId = message.history?.lastCancelSessionId,
                historyNeverShowAgain = message.history?.shouldNeverShowAgain() ?: false

            )

        }
        messageDao.replaceAndUpsert(entities)
    }

    /**
     * The from and to values are read at UTC offset before being converted to epoch milliseconds.
     * The entities built here always carry null history columns and historyNeverShowAgain false.
     */
    override suspend fun replaceAndUpsertDto(messages: List<MessageDto>) {
        val entities = messages.map { message ->
            MessageEntity(
                id = message.id,
                from = message.from?.toInstant(ZoneOffset.UTC)?.toEpochMilli(),
                to = message.to?.toInstant(ZoneOffset.UTC)?.toEpochMilli(),
                type = message.type,
                interval = message.interval,
                title = message.title,
                content = message.content,
                actions = GsonUtils.getGson().toJson(message.actions),
                historyLastShownTimestamp = null,
                historyLastShownSessionId = null,
                historyLastCancelTimestamp = null,
                historyLastCancelSessionId = null,
                historyNeverShowAgain = false
            )
        }
        messageDao.replaceAndUpsert(entities)
    }

    /**
     * Only the history columns of the row whose id is history.id are passed to the DAO. The
     * message content is not touched.
     */
    override suspend fun updateHistory(history: MessageHistory) {
        with(history) {
            messageDao.updateHistory(
                id = id,
                historyLastShownTimestamp = lastShownDate?.time,
                historyLastShownSessionId = lastShownSessionId,
                historyLastCancelTimestamp = lastCancelDate?.time,
                historyLastCancelSessionId = lastCancelSessionId,
                historyNeverShowAgain = shouldNeverShowAgain()
            )
        }
    }

    override suspend fun deleteAll() {
        messageDao.deleteAll()
    }

    fun toModel(entity: MessageEntity): Message {
        return Message().apply {
            id = entity.id
            from = entity.from?.let { Date(it) }
            to = entity.to?.let { Date(it) }
            type = entity.type
            interval = entity.interval
            title = entity.title
            content = entity.content
            // The TypeToken supplies the full generic list type, which Gson cannot get from a
            // plain class at runtime.
            actions = GsonUtils.getGson().fromJson<List<MessageAction>>(entity.actions, object : TypeToken<ArrayList<MessageAction>?>() {}.type)
            // History is rebuilt only when a last-shown timestamp exists. A row with cancel data
            // or neverShowAgain set but no shown timestamp comes back with history left unset.
            entity.historyLastShownTimestamp?.let {
                history = MessageHistory().apply {
                    id = entity.id
                    lastShownDate = Date(it)
                    lastShownSessionId = entity.historyLastShownSessionId
                    lastCancelDate = entity.historyLastCancelTimestamp?.let { timestamp -> Date(timestamp) }
                    lastCancelSessionId = entity.historyLastCancelSessionId
                    neverShowAgain = entity.historyNeverShowAgain
                }
            }
        }
    }

    /**
     * Every list the DAO emits is mapped entry by entry through toModel, so each emission yields a
     * new list of models.
     */
    override fun getAll(): Flow<List<Message>> =
        messageDao.getAll().map { entityList ->
            entityList.map { entity -> toModel(entity) }
        }
}
