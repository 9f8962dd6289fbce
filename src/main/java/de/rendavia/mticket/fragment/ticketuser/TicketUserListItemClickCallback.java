/*
 * Row events raised by the ticket user list: a plain tap selects a user, and the two popup entries
 * ask to delete or edit that user.
 */
package de.rendavia.mticket.fragment.ticketuser;

import androidx.annotation.NonNull;

import de.rendavia.mticket.model.ticketuser.TicketUser;

public interface TicketUserListItemClickCallback {
    void onClick(@NonNull TicketUser user);

    void onPopupEntryDelete(@NonNull TicketUser user);

    void onPopupEntryEdit(@NonNull TicketUser user);
}
