/*
 * Ticket state after a failed download. It shows a load-error status in the error colour with an
 * error-styled overflow button background, gives no CSS style, header compilation or layout, and
 * never allows activation.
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
 * This class represents the ticket state after a download error.
 *
 */
public class TicketStateError extends TicketState {

    /**
     * Standard constructor.
     *
     * @param now The current time.
     */
    public TicketStateError(final Date now) {
        // Keeps the current time as the start and null as the end, as the error carries no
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
        statusObject.setText(context, R.string.eos_ms_tickeos_ticketstatus_load_error,
                R.attr.eos_ms_tickeos_ticket_status_text_error);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_error);
        // Among the states shown, only this one sets a button background, so the overflow action
        // appears in the error style.
        statusObject.setButtonBackgroundId(R.drawable.eos_ms_tickeos_ic_action_overflow_light_horizontal_error);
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
