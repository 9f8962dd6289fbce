package de.rendavia.mticket.fragment.debug.invocation;

import de.rendavia.mticket.peer.invocation.InvocationEvent;

import haf.g01;
import haf.ih2;
import haf.xy9;

import java.util.List;

public interface InvocationRepository {

    /**
     * Stores one event. The continuation argument makes this a suspending call.
     */
    Object insert(InvocationEvent invocationEvent, g01<? super xy9> continuation);

    ih2<List<InvocationEvent>> getAll();
}
