package de.rendavia.mticket.common;

import de.rendavia.mticket.model.log.LogMessage;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

/**
 * A repository for the {@link LogMessage}s. This will handle list operations for log messages.
 */
public interface LogMessageRepository {

    /**
     * Returns all the log-message
     *
     * @return List of {@link LogMessage}
     */
    Object getAll(Continuation<? super List<? extends LogMessage>> continuation);

    /**
     * Delete all the log-message
     */
    Object deleteAll(Continuation<? super Unit> continuation);

    /**
     * Insert a record to the database
     */
    Object insert(LogMessage logMessage, Continuation<? super Unit> continuation);

    /**
     * Delete a specific log-message for a ticket.
     *
     * @param ticketId      Identifier of a unique ticket
     * @param msgIdentifier identifier of a particular message of a ticket
     */
    Object deleteLogMessage(String ticketId, String msgIdentifier, Continuation<? super Unit> continuation);
}
