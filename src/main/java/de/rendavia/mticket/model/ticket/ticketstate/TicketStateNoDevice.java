/*
 * Ticket state for a ticket that has no content yet and is not assigned to any device. Its status
 * shows a no-device message in the wrong-device style and colour, with no CSS style, header
 * compilation or layout, and no activation.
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
 * This class represents the ticket state while the ticket is not yet loaded and is not assigned
 * to any device.
 *
 */
public class TicketStateNoDevice extends TicketState {

    /**
     * Standard constructor.
     *
     * @param now The current time.
     */
    public TicketStateNoDevice(final Date now) {
        // Stores the current time as the start and null as the end, because this state has no
        // validity window.
        super(now, null);
    }

    @Override
    public String getCSSStyleName() {
        return null;
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        // Uses the wrong-device text style and colour attributes, so only the message string marks
        // this as the no-device case.
        statusObject.setText(context, R.string.eos_ms_tickeos_ticketstatus_no_device,
                R.attr.eos_ms_tickeos_ticket_status_text_wrong_device);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_wrong_device);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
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
