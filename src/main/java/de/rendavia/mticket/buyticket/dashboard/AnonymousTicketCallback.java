/*
 * Receives whether any anonymous tickets exist.
 */
package de.rendavia.mticket.buyticket.dashboard;

public interface AnonymousTicketCallback {

    void onHasAnonymousTickets(boolean hasAnonymousTickets);
}
