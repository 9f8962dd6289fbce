package de.rendavia.mticket.services.sync.tickets;

import haf.Continuation;
import haf.Unit;

/**
 * Receives each new TicketDownloadState. TicketDownloadWorker gets this as an injected field.
 */
public interface TicketDownloadStateReceiver {

    Object updateState(TicketDownloadState newState, Continuation<? super Unit> continuation);
}
