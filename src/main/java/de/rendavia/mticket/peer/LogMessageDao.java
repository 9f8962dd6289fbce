/*
 * Declares asynchronous access to stored log messages. Each method takes a Kotlin Continuation and
 * returns Object, so callers can list all entries, add one, delete matching ones, or clear them
 * all.
 */
package de.rendavia.mticket.peer;

import de.rendavia.mticket.model.log.LogMessageEntity;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

import java.util.List;

public interface LogMessageDao {

    Object getAll(Continuation<? super List<LogMessageEntity>> continuation);

    Object insert(LogMessageEntity logMessageEntity, Continuation<? super Unit> continuation);

    Object deleteLogMessage(String message, String messageCode, Continuation<? super Unit> continuation);

    Object deleteAll(Continuation<? super Unit> continuation);

}
