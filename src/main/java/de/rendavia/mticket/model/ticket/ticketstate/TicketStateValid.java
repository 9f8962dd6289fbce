/*
 * Represents a ticket that is active and valid on the device. It yields success-themed status text
 * and colour. Unlike the return-trip states, it merges both the header compilation and the header
 * layout, combining the global part with the valid-specific part through the two merger helpers.
 * Activation remains possible while the ticket has activation and its return trip is not yet
 * activated.
 */
package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.fragment.ticketlist.StatusObject;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.TicketHeader;
import de.rendavia.mticket.model.ticket.TicketHeader2;
import de.rendavia.mticket.model.ticket.TicketHeaderCompilation;
import de.rendavia.mticket.model.ticket.TicketHeaderLayout;
import de.rendavia.mticket.ticket.header.TicketHeader2LayoutMerger;
import de.rendavia.mticket.ticket.header.TicketHeaderCompilationMerger;
import de.tickeos.mobile.android.R;

import java.util.Date;

/**
 * Ticket is active and valid at the specified device.
 */
public class TicketStateValid extends TicketState {

    public TicketStateValid(final Date validFrom, final Date validTo) {
        super(validFrom, validTo);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        statusObject.setText(context,
                R.string.eos_ms_tickeos_ticketstatus_valid,
                R.attr.eos_ms_tickeos_ticket_status_text_success);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_success);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // The global compilation is passed first and the valid compilation second; a null header
        // throws before any merge happens.
        return TicketHeaderCompilationMerger.mergeCompilation(header.getGlobalCompilation(), header.getValidCompilation());
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        // Same order for the layout: the global layout first, then the valid layout.
        return TicketHeader2LayoutMerger.INSTANCE.mergeLayout(header.getGlobalHeaderLayout(), header.getValidHeaderLayout());
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        // Same rule as the return-trip-pending state: null meta gives false, and a ticket with
        // activation whose return trip is already activated also gives false.
        return ticketMeta != null && ticketMeta.hasActivation() && !ticketMeta.isReturnTripActivated();
    }

    @Override
    public String getCSSStyleName() {
        return "valid";
    }
}
