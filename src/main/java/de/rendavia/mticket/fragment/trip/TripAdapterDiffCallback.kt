/*
 * Trip ticket list diffing in which both checks rely on equals, so a changed element never counts
 * as the same item.
 */
package de.rendavia.mticket.fragment.trip

import androidx.recyclerview.widget.DiffUtil

class TripAdapterDiffCallback : DiffUtil.ItemCallback<TripTicketListElement>() {

    override fun areItemsTheSame(oldItem: TripTicketListElement, newItem: TripTicketListElement): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: TripTicketListElement, newItem: TripTicketListElement): Boolean = oldItem == newItem
}
