package de.rendavia.mticket.peer.ticket;

/**
 * Told when tickets have been deleted.
 */
public interface TicketDeleteCallback {
    void onTicketDeleted();
}
