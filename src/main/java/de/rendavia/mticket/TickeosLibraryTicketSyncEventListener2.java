package de.rendavia.mticket;

import de.rendavia.mticket.request.HttpResponseStatus;

import java.util.List;

/**
 * Follows a ticket sync: the download of the tickets' meta data (purchase ids) and the sync's end.
 */
public interface TickeosLibraryTicketSyncEventListener2 {
    void onTicketMetaDownloadStarted(int ticketCount);

    void onTicketMetaDownloadStopped();

    void onTicketMetaDownloadFailed(HttpResponseStatus status, List<String> purchaseIds);

    void onTicketMetaDownloadFinished(List<String> purchaseIds);

    void onTicketSyncFinished(boolean changed);

    void onTicketSyncFailed(HttpResponseStatus status);
}
