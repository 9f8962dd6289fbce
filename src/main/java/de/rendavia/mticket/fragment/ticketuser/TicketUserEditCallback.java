/*
 * Declares the callback through which a finished ticket-user save reports the stored user.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.model.ticketuser.TicketUser;

public interface TicketUserEditCallback {
    void onTicketUserEdited(TicketUser ticketUser);
}
