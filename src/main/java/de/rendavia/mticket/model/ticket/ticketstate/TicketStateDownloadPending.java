/*
 * Ticket state for a ticket that can be downloaded to this device but has no content yet. It shows
 * a not-yet-loaded status in the loading colour, supplies no CSS style or header, and forbids
 * activation.
 */
package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.StatusObject;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.tickeos.mobile.android.R;

import java.util.Date;

/**
 * This class represents the ticket state while the ticket for this device is not yet loaded.
 *
 */
public class TicketStateDownloadPending extends TicketState {

    /**
     * Standard constructor.
     *
     * @param now The current time.
     */
    public TicketStateDownloadPending(final Date now) {
        // Passes the current time as the start and null as the end, since a pending download has
        // no validity window of its own.
        super(now, null);
    }

    @Override
    public String getCSSStyleName() {
        return null;
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        statusObject.setText(context, R.string.eos_ms_tickeos_ticketstatus_not_yet_loaded,
                R.attr.eos_ms_tickeos_ticket_status_text_loading);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_loading);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // Returns null rather than merging a global and a state-specific compilation as the dated
        // states do, because no ticket content exists yet; the layout below does the same.
        return null;
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        return null;
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        return false;
    }
}
