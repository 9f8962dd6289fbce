/*
 * Single-method callback that receives one int through onTicketMetaDeleted.
 */
package de.rendavia.mticket.peer.ticket;

public interface TicketMetaDeleteCallback
{
    void onTicketMetaDeleted(int i);
}
