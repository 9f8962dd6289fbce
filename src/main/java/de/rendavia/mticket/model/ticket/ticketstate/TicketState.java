package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.StatusObject;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;

import java.util.Date;

/**
 * The state a ticket is in at one moment, from its begin until its end (null when it has none),
 * with what the ticket list and the ticket's header show for it.
 */
public abstract class TicketState {

    private final Date mBegin;
    private final Date mEnd;

    public TicketState(final Date begin, final Date end) {
        mBegin = begin;
        mEnd = end;
    }

    public Date getBegin() {
        return mBegin;
    }

    public Date getEnd() {
        return mEnd;
    }

    public boolean hasEnd() {
        return mEnd != null;
    }

    public abstract String getCSSStyleName();

    public abstract StatusObject getStatusObject(Context context);

    public abstract TicketHeaderCompilation getTicketHeaderCompilation(TicketHeader header);

    public abstract TicketHeaderLayout getTicketHeaderLayout(TicketHeader2 header);

    public abstract boolean isActivationPossible(BaseTicketMeta ticketMeta);
}
