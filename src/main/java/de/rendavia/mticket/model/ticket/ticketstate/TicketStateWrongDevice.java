/*
 * Represents a ticket that is active on another device. It keeps only a start date and shows its
 * own wrong-device status text and colour. It returns null for the header compilation, the header
 * layout and the CSS style name, so callers must handle null for all three. Activation is never
 * offered.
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
 * Ticket is set to be active but is activated on another device.
 */
public class TicketStateWrongDevice extends TicketState {

    public TicketStateWrongDevice(final Date validFrom) {
        // Only the start date is taken; the end date is passed on as null.
        super(validFrom, null);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        statusObject.setText(context,
                R.string.eos_ms_tickeos_ticketstatus_wrong_device,
                R.attr.eos_ms_tickeos_ticket_status_text_wrong_device);
        // Uses the wrong-device theme attributes rather than the success, loading or error ones.
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_wrong_device);
        return statusObject;
    }

    /**
     * The header is ignored, and null comes back even for a non-null header.
     */
    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // EXCLUDED FOR THIS STATE
        return null;
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        // EXCLUDED FOR THIS STATE
        return null;
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        // Always false, even for meta that has activation.
        return false;
    }

    @Override
    public String getCSSStyleName() {
        return null;
    }
}
