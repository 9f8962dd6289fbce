package de.rendavia.mticket;

/**
 * Follows the download of single tickets, then the end of all; a failure carries the HTTP status
 * code.
 */
public interface TickeosLibraryTicketDownloadEventListener {
    void onTicketDownloadStarted(String ticketId);

    void onTicketDownloadFinished(String ticketId);

    void onTicketDownloadFailed(String ticketId, int statusCode);

    void onAllTicketDownloadsFinished();
}
