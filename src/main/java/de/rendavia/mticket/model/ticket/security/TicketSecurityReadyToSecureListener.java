package de.rendavia.mticket.model.ticket.security;

/**
 * Told when a {@link TicketSecurityProvider} is ready to secure tickets, or failed to get ready.
 */
public interface TicketSecurityReadyToSecureListener {

    void onReadyToSecureSuccessful();

    void onReadyToSecureFailed(int errorCode, String errorMessage);
}
