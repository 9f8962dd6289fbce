package de.rendavia.mticket.model.ticket.security;

/**
 * Told when a {@link TicketSecurityProvider}'s initialisation has finished.
 */
public interface TicketSecurityInitialisationListener {

    void onTicketSecurityInitialisationSuccessful();

    void onTicketSecurityInitialisationFailed(int errorCode, String errorMessage);
}
