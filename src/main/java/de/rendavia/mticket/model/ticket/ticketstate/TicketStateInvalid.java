/*
 * Ticket state for a ticket whose validity has ended. The end time is stored as the state's start,
 * the status reads invalid in the disabled text style, and both header formats are built by
 * merging the global part with the invalid-specific part. Activation is never possible.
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
 * This class represents the "invalid" ticket status.
 * It means that the ticket is paid but no longer valid.
 *
 */
public class TicketStateInvalid extends TicketState {

    /**
     * Standard constructor.
     *
     * @param end Time when validity ended.
     */
    public TicketStateInvalid(final Date end) {
        // The end of validity is passed as the start with no end, since an expired ticket has no
        // further window to count towards.
        super(end, null);
    }

    @Override
    public String getCSSStyleName() {
        return "invalid";
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        statusObject.setText(context, R.string.eos_ms_tickeos_ticketstatus_invalid,
                R.attr.eos_ms_tickeos_ticket_status_text_disabled);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_loading);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // The factory builds this state both for expired tickets and for activation tickets
        // outside their window, so in both cases the header shown here comes from the invalid
        // compilation.
        return TicketHeaderCompilationMerger.mergeCompilation(header.getGlobalCompilation(),
                header.getInvalidCompilation());
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        return TicketHeader2LayoutMerger.INSTANCE.mergeLayout(
                header.getGlobalHeaderLayout(), header.getInvalidHeaderLayout());
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        return false;
    }
}
