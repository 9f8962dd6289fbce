/*
 * Declares ticket user lookups by id or data map whose results go to a TicketUserLoadedCallback
 * instead of being returned.
 */
package de.rendavia.mticket.model.ticketuser;

import de.rendavia.mticket.fragment.ticketuser.TicketUserLoadedCallback;

import java.util.HashMap;

public interface TicketUserRepositoryWrapper {

    void get(long id, TicketUserLoadedCallback callback);

    void getTicketUserByData(HashMap<String, String> data, TicketUserLoadedCallback callback);

}
