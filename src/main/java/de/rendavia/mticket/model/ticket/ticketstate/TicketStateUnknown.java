/*
 * Fallback state for a ticket whose state is not known. It carries no validity dates and shows an
 * error-styled literal status with an error overflow button. It returns null for null headers
 * instead of throwing, never allows activation and provides no CSS style name.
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

/**
 * Used when ticket state is not known, so can be seen as an error.
 */
public class TicketStateUnknown extends TicketState {

    public TicketStateUnknown() {
        // Passes null for both validity dates.
        super(null, null);
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();
        // The text is a fixed literal rather than a string resource, so it bypasses the app's
        // string resources.
        statusObject.setText(context, "Unknown", R.attr.eos_ms_tickeos_ticket_status_text_error);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_error);
        // Among the states here, only this one also sets a button background: an error variant of
        // the overflow icon.
        statusObject.setButtonBackgroundId(R.drawable.eos_ms_tickeos_ic_action_overflow_light_horizontal_error);
        return statusObject;
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // Unlike the sibling states, a null header is tolerated here and yields null instead of
        // throwing.
        if (header == null) {
            return null;
        }
        return header.getGlobalCompilation();
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        if (header == null) {
            return null;
        }
        // No state-specific layout is merged; the global layout is returned as it is.
        return header.getGlobalHeaderLayout();
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        return false;
    }

    @Override
    public String getCSSStyleName() {
        // There is no style name for this state, so callers receive null and must handle it.
        return null;
    }
}
