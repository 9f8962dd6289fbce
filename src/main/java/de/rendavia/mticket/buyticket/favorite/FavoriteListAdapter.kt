/*
 * Shows BaseFavorite items in a RecyclerView, each as an EosUiListItem with the favorite's name, a
 * summary subtitle and a ticket icon. Submitted lists are compared by BaseFavoriteDiffCallback, so
 * only changed rows are rebound. Holders are built in code by FavoriteListItemViewHolder.from and
 * filled in bind, which sends taps to the onClick callback and long presses to onLongClick along
 * with the row position.
 */
package de.rendavia.mticket.buyticket.favorite

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.rendavia.mticket.model.SummaryResult
import de.rendavia.mticket.model.product.BaseFavorite
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiListItem

import androidx.core.content.ContextCompat

class FavoriteListAdapter(
    private val onClick: FavoriteListItemCallback,
    private val onLongClick: (BaseFavorite, Int) -> Boolean
) : ListAdapter<BaseFavorite, RecyclerView.ViewHolder>(
    BaseFavoriteDiffCallback()
) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // The callback's onClick is passed as a bound method reference, so the holder depends only on
    // a plain function.
    return FavoriteListItemViewHolder.from(parent, onClick::onClick, onLongClick)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = getItem(position)
    (holder as FavoriteListItemViewHolder).bind(item, position)
  }

  class FavoriteListItemViewHolder(
      private val view: EosUiListItem,
      private val onClick: (BaseFavorite) -> Unit,
      private val onLongClick: (BaseFavorite, Int) -> Boolean
  ) : RecyclerView.ViewHolder(view) {

    fun bind(item: BaseFavorite, position: Int) {
      view.headlineText = item.favoriteName
      view.subtitleText = SummaryResult.fromBaseFavorite(item)?.summaryString
      view.leftIconView?.setIconDrawable(ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_ticket))

      // Listeners are set again on every bind, so a recycled view reports the item it currently
      // shows.
      view.setOnClickListener { onClick(item) }
      // The Boolean from onLongClick goes back to Android and decides whether the long press
      // counts as handled.
      view.setOnLongClickListener { onLongClick(item, position) }
    }

    companion object {
      fun from(
          parent: ViewGroup,
          onClick: (BaseFavorite) -> Unit,
          onLongClick: (BaseFavorite, Int) -> Boolean,
      ): FavoriteListItemViewHolder {
        // No XML layout is inflated; the view takes its look from the icon-label style attribute.
        val view = EosUiListItem(
            parent.context,
            null,
            R.attr.eosUiListItemIconLabelStyle
        ).apply {
          layoutParams = ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
          )
          layoutParams = ViewGroup.MarginLayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT
          )
        }
        return FavoriteListItemViewHolder(view, onClick, onLongClick)
      }
    }
  }
}
