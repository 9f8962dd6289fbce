/*
 * Ticket state for a paid ticket whose validity has not begun. It stores the purchase time as its
 * start and the validity begin as its end, and its status text counts down to that end using
 * network time. The countdown picks days, hours or minutes by size, the header is the global part
 * merged with the future-specific part, and activation is never possible.
 */
package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.di.product.MainComponentLocator;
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
 * This class represents the "future" ticket status. It means that the ticket is paid but not yet valid.
 *
 */
public class TicketStateFuture extends TicketState {

    /**
     * Millisecond lengths of a minute, an hour and a day, used as thresholds by formatFutureTime.
     */
    private static final long MINUTE_MS = 60L * 1000L;
    private static final long HOUR_MS = MINUTE_MS * 60L;
    private static final long DAY_MS = HOUR_MS * 24L;

    /**
     * Standard constructor.
     *
     * @param purchaseTime       Time when the ticket was purchased.
     * @param validityBeginTime  Time when the ticket will be valid.
     */
    public TicketStateFuture(final Date purchaseTime,final Date validityBeginTime) {
        super(purchaseTime, validityBeginTime);
    }

    @Override
    public String getCSSStyleName() {
        return "future";
    }

    @Override
    public StatusObject getStatusObject(final Context context) {
        StatusObject statusObject = new StatusObject();

        // Measures against network time from the main component rather than the device clock. diff
        // is the number of milliseconds left until validity begins and can be zero or negative.
        long networkTime = MainComponentLocator.getMainComponent(context).getNetworkTimeUtils().getNetworkTime();
        long diff = getEnd().getTime() - networkTime;

        CharSequence formatedString = formatFutureTime(context, diff);

        statusObject.setText(context, formatedString,
                R.attr.eos_ms_tickeos_ticket_status_text_loading);
        statusObject.setColorId(R.attr.eos_ms_tickeos_text_color_loading);
        return statusObject;
    }

    /**
     * Chooses the largest unit that fits: one day or more gives days, one hour or more gives
     * hours, and anything less gives minutes. Day and hour counts round down, so 50 hours gives 2
     * days and 3.5 hours gives 3 hours.
     */
    private static CharSequence formatFutureTime(final Context context, final long remainingMillis) {

        String relativeTime;
        if (remainingMillis >= DAY_MS) {
            if (remainingMillis < 2 * DAY_MS) {
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_valid_in_one_day);
            } else {
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_valid_in_days,
                        String.valueOf(remainingMillis / DAY_MS));
            }
        } else if (remainingMillis >= HOUR_MS) {
            if (remainingMillis < 2 * HOUR_MS) {
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_valid_in_one_hour);
            } else {
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_valid_in_hours,
                        String.valueOf(remainingMillis / HOUR_MS));
            }
        } else {
            // Any remainder under two minutes, including zero or negative ones after the begin
            // time has passed, uses the single-minute text.
            if (remainingMillis < 2 * MINUTE_MS) {
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_validity_in_one_minute);
            } else {
                // round up to full minutes
                long remainingMinutes = (remainingMillis + MINUTE_MS - 1) / MINUTE_MS;
                // For example, 150000 ms becomes (150000 + 59999) / 60000 = 3 minutes, whereas the
                // hour and day counts above round down.
                relativeTime = context.getString(R.string.eos_ms_tickeos_ticketstatus_validity_in_minutes,
                        String.valueOf(remainingMinutes));
            }
        }

        // Inserts the chosen relative phrase into the outer valid-in sentence.
        return context.getString(R.string.eos_ms_tickeos_ticketstatus_valid_in, relativeTime);
    }

    @Override
    public TicketHeaderCompilation getTicketHeaderCompilation(final TicketHeader header) {
        // Merges the global compilation with the future-specific one; the merger decides which
        // part takes precedence.
        return TicketHeaderCompilationMerger.mergeCompilation(
                header.getGlobalCompilation(), header.getFutureCompilation());
    }

    @Override
    public TicketHeaderLayout getTicketHeaderLayout(final TicketHeader2 header) {
        return TicketHeader2LayoutMerger.INSTANCE.mergeLayout(
                header.getGlobalHeaderLayout(), header.getFutureHeaderLayout());
    }

    @Override
    public boolean isActivationPossible(final BaseTicketMeta ticketMeta) {
        return false;
    }
}
