package de.rendavia.mticket.model.ticket;

/**
 * Type "countdown_security_method": counts down to the end of the ticket state.
 */
public class TicketHeaderContentCountDown extends TicketHeaderContentCount {
}
