/*
 * Reports the outcome of a meta update as one success flag.
 */
package de.rendavia.mticket.peer.ticket;

public interface TicketMetaUpdateCallback {
    void onTicketMetaUpdated(boolean success);
}
