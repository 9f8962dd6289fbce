/*
 * Shows season tickets in a RecyclerView, each as a list item built in code, with the ticket's
 * config name as the headline, its description as the subtitle and an id-card icon. The adapter
 * gives each holder the listener's two callbacks, and bind wires click and long-click to the item
 * currently shown. List updates go through ListAdapter diffing: items count as the same only when
 * they are the same instance, and their contents are compared with equals.
 */
package de.rendavia.mticket.fragment.seasonticketmanagement

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.model.seasonticket.SeasonTicket
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiIcon
import eos.uptrade.ui_components.EosUiListItem

class SeasonTicketAdapter(
    private val clickListener: SeasonTicketClickListener,
) : ListAdapter<SeasonTicket, RecyclerView.ViewHolder>(SeasonTicketDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SeasonTicketViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SeasonTicketViewHolder(
            view = EosUiListItem(
                parent.context,
                null,
                R.attr.eosUiListItemIconImageStyle,
            ).apply {
                // The item view is created in code rather than inflated into parent, so these
                // params make it fill the parent's width and take only the height its content
                // needs.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            },
            onClick = clickListener::onSeasonTicketClicked,
            onLongClick = clickListener::onSeasonTicketLongClicked,
        )
    }

    /**
     * The constructor is internal, so holders can only be created inside this module, as
     * onCreateViewHolder does.
     */
    class SeasonTicketViewHolder internal constructor(
        private val view: EosUiListItem,
        private val onClick: (SeasonTicket) -> Unit,
        private val onLongClick: (SeasonTicket) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Long descriptions are cut off after five subtitle lines.
         */
        private val maxSubtitleLines = 5

        /**
         * Listeners are replaced on every bind, so a recycled holder reports clicks for its new
         * item and not for the one it showed before.
         */
        fun bind(item: SeasonTicket) {
            view.headlineText = item.config.seasonTicketName
            view.subtitleText = item.description
            view.subtitleMaxLines = maxSubtitleLines
            view.leftIconView?.setIconDrawable(ContextCompat.getDrawable(view.context, R.drawable.eos_ui_ic_idcard))
            view.leftIconView?.setType(EosUiIcon.TYPE_LARGE)
            view.setOnClickListener { onClick(item) }
            view.setOnLongClickListener {
                onLongClick(item)
                // Returning false tells the view that the long click was not consumed.
                false
            }
        }
    }

    class SeasonTicketDiffCallback : DiffUtil.ItemCallback<SeasonTicket>() {
        override fun areItemsTheSame(
            oldItem: SeasonTicket,
            newItem: SeasonTicket,
        ): Boolean {
            // Uses identity, so an equal ticket in a new list instance counts as a different item
            // and is removed and inserted rather than updated in place.
            return oldItem === newItem
        }

        override fun areContentsTheSame(
            oldItem: SeasonTicket,
            newItem: SeasonTicket,
        ): Boolean {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted.
            return oldItem == newItem
        }
    }

    /**
     * Implemented by the host, which receives the bound ticket for each click and long click.
     */
    interface SeasonTicketClickListener {
        fun onSeasonTicketClicked(item: SeasonTicket)
        fun onSeasonTicketLongClicked(item: SeasonTicket)
    }
}
