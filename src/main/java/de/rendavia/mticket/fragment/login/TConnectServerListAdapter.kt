/*
 * Shows TConnectDisplayItem entries in a RecyclerView, each as a bordered EosUiListItem with an
 * icon and the server label. ListAdapter diffs submitted lists with TConnectServerDiffCallback.
 * onCreateViewHolder builds every row through TConnectServerViewHolder.from, and onBindViewHolder
 * binds the item at each position. Taps go to the TConnectListItemCallback given to the
 * constructor.
 */
package de.rendavia.mticket.fragment.login

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiListItem
import androidx.core.content.ContextCompat

internal class TConnectServerListAdapter(private val onClick: TConnectListItemCallback) :
    ListAdapter<TConnectDisplayItem, RecyclerView.ViewHolder>(TConnectServerDiffCallback()) {

    /**
     * The cast holds because onCreateViewHolder only ever creates TConnectServerViewHolder,
     * whatever the viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TConnectServerViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The callback is passed as a bound function reference, so holders depend only on a plain
        // function type.
        return TConnectServerViewHolder.from(
            parent,
            onClick::onClick,
        )
    }

    class TConnectServerViewHolder(
        private val view: EosUiListItem,
        private val onClick: (TConnectDisplayItem) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            fun from(
                parent: ViewGroup,
                onClick: (TConnectDisplayItem) -> Unit,
            ): TConnectServerViewHolder {
                // The row is built in code with the icon-label style attribute rather than
                // inflated from a layout.
                val view = EosUiListItem(
                    parent.context,
                    null,
                    R.attr.eosUiListItemIconLabelStyle,
                )

                view.hasBorder = true
                // leftIconView is nullable, so the default ticket icon is set only when the icon
                // view exists.
                if (view.leftIconView != null) {
                    view.leftIconView!!.setIconDrawableRes(R.drawable.eos_ui_ic_ticket)
                }
                // Rows fill the width and wrap their height, with equal left and right margins and
                // only a bottom margin to space rows apart.
                val layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    val horizontalMargin =
                        parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_horizontal).toInt()
                    setMargins(
                        horizontalMargin,
                        0,
                        horizontalMargin,
                        parent.context.resources.getDimension(R.dimen.eos_ms_eos_default_list_item_margin_vertical).toInt(),
                    )
                }
                view.layoutParams = layoutParams

                return TConnectServerViewHolder(view, onClick = onClick)
            }
        }

        fun bind(
            item: TConnectDisplayItem,
        ) {
            // Fall back to the default person icon when the server has no logo
            val drawable: Drawable? = item.drawable
                ?: ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_person)
            if (view.leftIconView != null) {
                view.leftIconView!!.setIconDrawable(drawable)
            }
            view.headlineText = item.tConnectServer.label
            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            view.setOnClickListener { onClick(item) }
        }
    }
}
