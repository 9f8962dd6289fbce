/*
 * Describes a ticket whose return-trip activation on the device is still pending. It shows the
 * loading-styled status, uses the global header compilation alone, and builds its header layout by
 * merging the global layout with the pending-specific layout. Activation stays possible in this
 * state as long as the return trip is not yet activated.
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
 * The ticket with the return trip activation at the specified device is pending.
 */
public class TicketStateReturnTripPending extends TicketState {

    public TicketStateReturnTripPending(final Date validFrom, final Date validTo) {
        super(validFrom, validTo);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        // Both the text and the colour use the loading theme attributes, so the status reads as in
        // progress rather than as success or error.
        StatusObject statusObject = new StatusObject();
        statusObject.setText(context,
                R.string.eos_ms_tickeos_ticketstatus_return_trip_activation_pending,
                R.attr.eos_ms_tickeos_ticket_status_text_loading);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_loading);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // No pending-specific compilation is merged, so only the global one is returned; a null
        // header throws here.
        return header.getGlobalCompilation();
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        return TicketHeader2LayoutMerger.INSTANCE
                .mergeLayout(header.getGlobalHeaderLayout(), header.getReturnTripActivationPendingLayout());
    }

    @Override
    public String getCSSStyleName() {
        return "return_trip_activation_pending";
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        // Null meta gives false. Otherwise the result is true only when the ticket has activation
        // and its return trip is not yet activated; for example, hasActivation true with
        // isReturnTripActivated false yields true.
        return ticketMeta != null && ticketMeta.hasActivation() && !ticketMeta.isReturnTripActivated();
    }
}
