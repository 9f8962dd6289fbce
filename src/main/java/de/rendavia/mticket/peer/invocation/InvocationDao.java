/*
 * Declares storage for logged invocation rows: an observable list of all rows, plus insert and
 * trim operations in Kotlin suspend form, each taking a Continuation.
 */
package de.rendavia.mticket.peer.invocation;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface InvocationDao {

    Flow<List<InvocationEventEntity>> getAll();

    /**
     * In the Kotlin suspend form, the returned Object is either the result or a marker meaning the
     * call suspended.
     */
    Object insert(InvocationEventEntity event, Continuation<? super Unit> continuation);

    Object deleteRowsOverLimit(Continuation<? super Unit> continuation);
}
