/*
 * Diff callback for the server list that uses equals for both checks, so an edited entry shows as
 * removal plus insertion.
 */
package de.rendavia.mticket.fragment.login

import androidx.recyclerview.widget.DiffUtil

class TConnectServerDiffCallback : DiffUtil.ItemCallback<TConnectDisplayItem>() {

    override fun areItemsTheSame(oldItem: TConnectDisplayItem, newItem: TConnectDisplayItem): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: TConnectDisplayItem, newItem: TConnectDisplayItem): Boolean = oldItem == newItem
}
