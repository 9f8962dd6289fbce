/*
 * Builds the body of a ticket request. Callers add tickets as plain id strings or as identifier
 * objects, and the body records whether any identifier is anonymous. The constructor and
 * setLoadDetails read the active backend's feature flags to switch on the parameters and
 * provide_aztec_content flags.
 */
package de.rendavia.mticket.model.ticketlist;

import android.content.Context;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.model.ticket.TicketIdentifier;

import java.util.ArrayList;
import java.util.List;

public class TicketRequestBody {

    private boolean details;
    /**
     * Holds String ids and TicketIdentifier objects together in one list, in the order they were
     * added, with duplicates kept.
     */
    private List<Object> tickets = new ArrayList<>();
    private boolean provide_aztec_content = false;
    private boolean parameters = false;

    /**
     * Marked transient, so serializers that honour the modifier leave it out of the body.
     */
    private transient boolean anonymous = false;

    public TicketRequestBody() {
        // parameters becomes true if any one of the four backend features is enabled, and
        // otherwise stays false. The active backend is fetched again for each check.
        if (BackendManager.getActiveBackend().hasFeatureCreateFavoriteFromTicket()
                || BackendManager.getActiveBackend().hasFeatureBuyAgain()
                || BackendManager.getActiveBackend().hasFeaturePersonalTopseller()
                || BackendManager.getActiveBackend().hasFeatureProductDataReverseSearch()) {
            parameters = true;
        }
    }

    public void addTicket(final String ticketId) {
        // Null ids are silently skipped.
        if (null != ticketId) {
            tickets.add(ticketId);
        }
    }

    public void addTicket(final TicketIdentifier ticketIdentifier) {
        if (null != ticketIdentifier) {
            tickets.add(ticketIdentifier);
            // Once set, the flag never resets, so one anonymous identifier is enough. For example,
            // adding a non-anonymous identifier and then an anonymous one leaves the flag true.
            if (ticketIdentifier.isAnonymous()) {
                anonymous = true;
            }
        }
    }

    public void addTicketIds(final List<String> ticketIds) {
        // A null list is ignored, and any null entries inside it are dropped by addTicket.
        if (null == ticketIds) {
            return;
        }

        for (String ticket : ticketIds) {
            addTicket(ticket);
        }
    }

    public void addTicketIdentifiers(final List<TicketIdentifier> ticketIdentifierList) {
        if (null == ticketIdentifierList) {
            return;
        }
        for (TicketIdentifier ticketIdentifier : ticketIdentifierList) {
            addTicket(ticketIdentifier);
        }
    }

    public boolean hasAnonymousTickets() {
        return anonymous;
    }

    public void setLoadDetails(final Context context, final boolean details) {
        this.details = details;
        // Aztec content is requested only when details are on and the backend has a ticket
        // security provider. A later call with false clears details but leaves
        // provide_aztec_content true if it was set earlier.
        if (details && BackendManager.getActiveBackend().hasTicketSecurityProvider()) {
            this.provide_aztec_content = true;
        }
    }
}
