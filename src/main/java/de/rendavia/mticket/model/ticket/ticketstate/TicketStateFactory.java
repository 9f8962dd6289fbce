package de.rendavia.mticket.model.ticket.ticketstate;

import android.content.Context;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.Date;

/**
 * A factory that returns a ticket state depending on various information about the ticket.
 *
 */
public class TicketStateFactory {

    /**
     * Holds only static methods and is never instantiated.
     */
    private TicketStateFactory() {
    }

    /**
     * Returns the current state of a ticket.
     *
     * @param now        To compare with ticket status expiration
     * @param ticketMeta The ticket to get status from.
     * @param warnPercent The threshold in percent for warn state.
     * @return Returns the current ticket state.
     */
    public static TicketState getCurrentState(final Context context, final Date now,
            final BaseTicketMeta ticketMeta, final int warnPercent) {
        // Loading has highest priority.
        if (ticketMeta.isLoading()) {
            // Loading is checked first, so a ticket being loaded never shows as error, future or
            // expired.
            return new TicketStateDownloading(now);
        }

        // A ticket without template that is not expired is not yet downloaded.
        if (!ticketMeta.hasTemplate() && !ticketMeta.isExpired(now.getTime())) {
            // A download error takes precedence over the device checks, so a failed download shows
            // as an error even for another device.
            if (ticketMeta.hasDownloadError()) {
                return new TicketStateError(now);
            }
            // only show pending state if ticket is downloadable
            if (ticketMeta.isTicketForThisDevice(context)) {
                return new TicketStateDownloadPending(now);
            }
            // for a different device, show second/no device state
            if (ticketMeta.hasAnyDeviceId()) {
                return new TicketStateWrongDevice(now);
            }

            return new TicketStateNoDevice(now);
        }

        // Order matters: future before warn before activation before plain validity. Each check
        // assumes the earlier ones were false.
        if (ticketMeta.isFuture(now.getTime())) {
            return new TicketStateFuture(
                    new Date(ticketMeta.getPurchaseDatetime()),
                    new Date(ticketMeta.getValidityBegin()));
        }
        if (ticketMeta.isWarn(now.getTime(), warnPercent)) {
            return new TicketStateWarn(
                    new Date(ticketMeta.getPurchaseDatetime()),
                    new Date(ticketMeta.getWarnTimeEnd(warnPercent)));
        }

        if (ticketMeta.hasActivation()) {
            return getCurrentStateWithActivation(now, ticketMeta, warnPercent);
        }

        // Finally return TicketStateValid, TicketStateInvalid or TicketStateUnknown.
        if (ticketMeta.isValid(now.getTime())) {
            Date begin;
            // The valid state starts after the warn period when the warn end lies after validity
            // begin. For example, begin 10:00 and warn end 10:05 gives 10:05; a warn end at or
            // before 10:00 gives 10:00.
            if (ticketMeta.getWarnTimeEnd(warnPercent) - ticketMeta.getValidityBegin() > 0) {
                begin = new Date(ticketMeta.getWarnTimeEnd(warnPercent));
            } else {
                begin = new Date(ticketMeta.getValidityBegin());
            }
            return new TicketStateValid(begin, new Date(ticketMeta.getEffectiveValidityEnd()));
        } else if (ticketMeta.isExpired(now.getTime())) {
            return new TicketStateInvalid(new Date(ticketMeta.getEffectiveValidityEnd()));
        } else {
            // Reached when the ticket is neither valid nor expired at now.
            return new TicketStateUnknown();
        }
    }

    private static TicketState getCurrentStateWithActivation(final Date now,
            final BaseTicketMeta ticketMeta, final int warnPercent) {
        // An activated return trip decides the state alone. The single-trip checks below are
        // skipped.
        if (ticketMeta.isReturnTripActivated()) {
            if (ticketMeta.isReturnTripValid(now)) {
                return new TicketStateReturnTripValid(ticketMeta.getReturnTripValidityBegin(),
                        ticketMeta.getReturnTripValidityEnd());
            } else {
                return new TicketStateInvalid(new Date(ticketMeta.getDisplayValidEnd()));
            }
        }

        if (ticketMeta.isReturnTripPending(now.getTime())) {
            return new TicketStateReturnTripPending(
                    new Date(ticketMeta.getValidityEnd()), //Expires on activation validity end
                    new Date(ticketMeta.getDisplayValidEnd()));
        }

        // Both bounds are strict, so a now exactly at validity begin or end falls through to the
        // invalid state.
        if (now.after(new Date(ticketMeta.getValidityBegin()))
                && now.before(new Date(ticketMeta.getValidityEnd()))) {

            return new TicketStateValid(
                    new Date(ticketMeta.getWarnTimeEnd(warnPercent)),
                    new Date(ticketMeta.getValidityEnd())); // Expire on activation end
        }

        return new TicketStateInvalid(new Date(ticketMeta.getDisplayValidEnd()));
    }
}
