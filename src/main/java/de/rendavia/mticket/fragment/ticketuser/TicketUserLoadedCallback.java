/*
 * Single-method callback that receives one loaded TicketUser.
 */
package de.rendavia.mticket.fragment.ticketuser;

import de.rendavia.mticket.model.ticketuser.TicketUser;

public interface TicketUserLoadedCallback {

    void onTicketUserLoaded(TicketUser ticketUser);
}
