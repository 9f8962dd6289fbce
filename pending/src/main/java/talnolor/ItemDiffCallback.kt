/*
 * Lets a list-diffing utility compare list entries by casting both to ListItem, treating equal
 * items as the same item.
 */
package talnolor

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldListItem = oldItem as ListItem
        val newListItem = newItem as ListItem
        return oldListItem == newListItem
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldListItem = oldItem as ListItem
        val newListItem = newItem as ListItem

        // Once both casts succeed, contents always count as unchanged; a non-ListItem argument
        // fails the cast with ClassCastException.
        return true
    }
}
