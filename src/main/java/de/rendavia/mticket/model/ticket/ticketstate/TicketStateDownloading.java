/*
 * Ticket state used while the ticket is being downloaded. The status reads as loading in the
 * loading colour, and the state offers no CSS style, no header compilation or layout, and no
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
 * This class represents the ticket state while it is downloaded.
 *
 */
public class TicketStateDownloading extends TicketState {

    /**
     * Standard constructor.
     *
     * @param now The current time.
     */
    public TicketStateDownloading(final Date now) {
        // Only the current time is stored, as the start; the end is null because a download has no
        // validity period.
        super(now, null);
    }

    @Override
    public String getCSSStyleName() {
        return null;
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        // Uses the same loading text attribute and colour as the pending state, so the two look
        // alike and differ only in the string shown.
        statusObject.setText(context, R.string.eos_ms_tickeos_ticketstatus_loading,
                R.attr.eos_ms_tickeos_ticket_status_text_loading);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_loading);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        return null;
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header2) {
        return null;
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        return false;
    }
}
