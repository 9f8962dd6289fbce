/*
 * Checked exception for a ticket id that does not exist or has no template; the id is embedded in
 * the message.
 */
package de.rendavia.mticket.exception;

public class TicketNotFoundException extends Exception {

    private static final long serialVersionUID = 6103082174975999362L;

    public TicketNotFoundException(String ticketId) {
        super("Ticket with id " + ticketId + " does not exist or has no template");
    }
}
