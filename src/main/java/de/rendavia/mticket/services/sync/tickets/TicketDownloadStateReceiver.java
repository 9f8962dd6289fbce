/*
 * Accepts new ticket download states through updateState, a Kotlin suspending call that takes a
 * Continuation.
 */
package de.rendavia.mticket.services.sync.tickets;

import kotlin.coroutines.Continuation;
import kotlin.Unit;

public interface TicketDownloadStateReceiver {

    Object updateState(TicketDownloadState newState, Continuation<? super Unit> continuation);
}
