package de.rendavia.mticket.model.ticket;

/**
 * The header of a ticket template: a {@link TicketHeader} (one compilation of contents per ticket
 * state) or a {@link TicketHeader2} (type "eos2.0": one layout of rows per ticket state).
 */
public interface Header {

    /** Seconds before the end of the ticket's validity from which the warn state is shown. */
    int getWarnTime();

    /** True when the header has nothing to show for any ticket state. */
    boolean isEmpty();
}
