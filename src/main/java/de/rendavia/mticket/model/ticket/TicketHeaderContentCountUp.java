package de.rendavia.mticket.model.ticket;

/**
 * Type "countup_security_method": counts up from the begin of the ticket state, or blinks through
 * the header's warn time when {@code use_warn_time} is set.
 */
public class TicketHeaderContentCountUp extends TicketHeaderContentCount {

    private boolean use_warn_time;

    public boolean isUseWarnTime() {
        return use_warn_time;
    }
}
