/*
 * Exposes a TicketDownloadStateReceiverImpl as a TicketDownloadStateReceiver through
 * creditRepository.
 */
package de.rendavia.mticket.services.sync.tickets;

public interface TicketDownloadModule {
    TicketDownloadStateReceiver creditRepository(TicketDownloadStateReceiverImpl ticketDownloadStateReceiverImpl);
}
