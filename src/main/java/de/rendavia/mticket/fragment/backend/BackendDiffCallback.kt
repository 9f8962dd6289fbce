/*
 * Backend list diffing in which identity and content both use equals, so a backend with any
 * changed field counts as a different item.
 */
package de.rendavia.mticket.fragment.backend

import androidx.recyclerview.widget.DiffUtil
import de.rendavia.mticket.backend.structure.Backend

class BackendDiffCallback : DiffUtil.ItemCallback<Backend>() {

    override fun areItemsTheSame(oldItem: Backend, newItem: Backend): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Backend, newItem: Backend): Boolean = oldItem == newItem
}
