/*
 * Treats two favourites as the same item only when they are equal, so a changed favourite counts
 * as a removal plus an insertion.
 */
package de.rendavia.mticket.buyticket.favorite

import androidx.recyclerview.widget.DiffUtil
import de.rendavia.mticket.model.product.BaseFavorite

class BaseFavoriteDiffCallback : DiffUtil.ItemCallback<BaseFavorite>() {

    override fun areItemsTheSame(oldItem: BaseFavorite, newItem: BaseFavorite): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: BaseFavorite, newItem: BaseFavorite): Boolean = oldItem == newItem
}
