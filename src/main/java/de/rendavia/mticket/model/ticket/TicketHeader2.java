/*
 * Holds the "eos2.0" header data: a warn time and seven row layouts (one global plus one per
 * ticket state), each returned by a plain getter. Nothing in this class assigns the fields, so any
 * layout may be null and warn_time may stay 0.
 */
package de.rendavia.mticket.model.ticket;

/**
 * A ticket header of type "eos2.0": one layout of rows per ticket state. A state's layout takes
 * what it lacks from the global layout.
 */
public class TicketHeader2 implements Header {

    private String type;
    private int warn_time;

    private TicketHeaderLayout global;
    private TicketHeaderLayout valid;
    private TicketHeaderLayout warn;
    private TicketHeaderLayout future;
    private TicketHeaderLayout invalid;
    private TicketHeaderLayout return_trip_activation_pending;
    private TicketHeaderLayout return_trip_valid;

    @Override
    public int getWarnTime() {
        return warn_time;
    }

    @Override
    public boolean isEmpty() {
        // True only when all seven layouts are null, global included; type and warn_time are not
        // checked, so a header with only a warn time still counts as empty.
        return global == null && valid == null && warn == null && future == null && invalid == null
                && return_trip_activation_pending == null && return_trip_valid == null;
    }

    public String getType() {
        return type;
    }

    public TicketHeaderLayout getGlobalHeaderLayout() {
        return global;
    }

    public TicketHeaderLayout getValidHeaderLayout() {
        return valid;
    }

    public TicketHeaderLayout getWarnHeaderLayout() {
        return warn;
    }

    public TicketHeaderLayout getFutureHeaderLayout() {
        return future;
    }

    public TicketHeaderLayout getInvalidHeaderLayout() {
        return invalid;
    }

    public TicketHeaderLayout getReturnTripActivationPendingLayout() {
        return return_trip_activation_pending;
    }

    public TicketHeaderLayout getReturnTripValidLayout() {
        return return_trip_valid;
    }
}
