/*
 * Describes a ticket whose return trip is active and valid on the device. The status uses the
 * success-themed text and colour, the header compilation is the global one alone, and the header
 * layout merges the global layout with the return-trip-valid layout. Activation is never offered
 * in this state.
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
import de.tickeos.mobile.android.R;

import java.util.Date;

/**
 * The ticket return trip is active and valid at the specified device.
 */
public class TicketStateReturnTripValid extends TicketState {

    public TicketStateReturnTripValid(final Date validFrom, final Date validTo) {
        super(validFrom, validTo);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        // Uses the same success theme as the plain valid state, but with the return-trip-specific
        // string.
        statusObject.setText(context,
                R.string.eos_ms_tickeos_ticketstatus_return_trip_valid,
                R.attr.eos_ms_tickeos_ticket_status_text_success);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_success);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        return header.getGlobalCompilation();
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        // The global layout is the base and is passed first, with the return-trip-valid layout
        // passed second; a null header throws before merging.
        return TicketHeader2LayoutMerger.INSTANCE.mergeLayout(header.getGlobalHeaderLayout(), header.getReturnTripValidLayout());
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        // Always false whatever the meta holds, so a null meta is accepted too.
        return false;
    }

    @Override
    public String getCSSStyleName() {
        return "return_trip_valid";
    }
}
