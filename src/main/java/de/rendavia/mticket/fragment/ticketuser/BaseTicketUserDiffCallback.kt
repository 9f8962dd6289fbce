/*
 * Ticket user list diffing where item identity and content are both judged by equals, so any field
 * change makes a different item.
 */
package de.rendavia.mticket.fragment.ticketuser

import androidx.recyclerview.widget.DiffUtil
import de.rendavia.mticket.model.ticketuser.TicketUser

class BaseTicketUserDiffCallback : DiffUtil.ItemCallback<TicketUser>() {

    override fun areItemsTheSame(oldItem: TicketUser, newItem: TicketUser): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: TicketUser, newItem: TicketUser): Boolean = oldItem == newItem
}
