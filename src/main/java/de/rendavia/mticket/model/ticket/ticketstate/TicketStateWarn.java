/*
 * Represents a valid ticket that is shown with the warning header. Its status text and colour are
 * the same success-themed ones as the valid state, so only the header differs. Both the
 * compilation and the layout merge the global part with the warn-specific part. Activation is
 * never offered in this state.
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
 * Ticket is valid, but shown with the warning header.
 */
public class TicketStateWarn extends TicketState {

    public TicketStateWarn(final Date validFrom, final Date validTo) {
        super(validFrom, validTo);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        // Reuses the valid status string and the success attributes, so the warning appears only
        // through the header and not in the status line.
        statusObject.setText(context,
                R.string.eos_ms_tickeos_ticketstatus_valid,
                R.attr.eos_ms_tickeos_ticket_status_text_success);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_success);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // The global compilation is passed first and the warn compilation second; a null header
        // throws.
        return TicketHeaderCompilationMerger.mergeCompilation(header.getGlobalCompilation(), header.getWarnCompilation());
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        return TicketHeader2LayoutMerger.INSTANCE.mergeLayout(header.getGlobalHeaderLayout(), header.getWarnHeaderLayout());
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        // Unlike the valid state, this is always false whatever the meta holds.
        return false;
    }

    @Override
    public String getCSSStyleName() {
        return "warn";
    }
}
