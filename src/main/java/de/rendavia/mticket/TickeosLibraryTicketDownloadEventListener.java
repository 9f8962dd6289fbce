package de.rendavia.mticket;

/**
 * Follows the download of single tickets; a failure carries the HTTP status code.
 */
public interface TickeosLibraryTicketDownloadEventListener {
    void onTicketDownloadStarted(String ticketId);

    void onTicketDownloadFinished(String ticketId);

    void onTicketDownloadFailed(String ticketId, int statusCode);
}
