/*
 * Callback that receives the loaded ticket metadata as one collection.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.model.ticket.BaseTicketMeta;

import java.util.Collection;

public interface GetTicketsCallback {
    void onTicketsLoaded(Collection<? extends BaseTicketMeta> tickets);
}
