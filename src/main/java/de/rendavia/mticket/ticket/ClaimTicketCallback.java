package de.rendavia.mticket.ticket;

/**
 * Told when a ticket held on another device starts moving to this one, and how the claim ended.
 */
public interface ClaimTicketCallback {

    void onClaiming();

    /**
     * @param message the server's message on success, else null
     * @param error the error text on failure, else null
     */
    void onClaimed(String message, String error);
}
