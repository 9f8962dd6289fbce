/*
 * Storage for invocation events. insert is a Kotlin suspend function as seen from Java, taking a
 * Continuation, and getAll streams all events as a Flow of lists.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.peer.invocation.InvocationEvent;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

import java.util.List;

public interface InvocationRepository {

    Object insert(InvocationEvent invocationEvent, Continuation<? super Unit> continuation);

    Flow<List<InvocationEvent>> getAll();
}
