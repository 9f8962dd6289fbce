/*
 * Shows ticket users as a RecyclerView list of EosUiListItem rows, with ListAdapter applying list
 * updates through BaseTicketUserDiffCallback. onCreateViewHolder builds each row via
 * TicketUserListItemViewHolder.from and passes in the click callback and the adapter itself.
 * onBindViewHolder then calls bind, which fills in the name and avatar and wires up clicks. A tap
 * calls onClick, and a long press opens a popup menu that routes to the edit or delete callback.
 * The checked row is read from the adapter's mSelectedId at bind time, so a changed value shows
 * only on rows bound afterwards.
 */
package de.rendavia.mticket.fragment.ticketuser

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import de.rendavia.mticket.model.ticketuser.TicketUser
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.AvatarData
import eos.uptrade.ui_components.EosUiListItem

class TicketUserListAdapter(private val onClick: TicketUserListItemClickCallback) : ListAdapter<TicketUser, RecyclerView.ViewHolder>(
    BaseTicketUserDiffCallback()
) {
    /**
     * Id of the checked row; -1 means no row is checked.
     */
    var mSelectedId: Long = -1

    class TicketUserListItemViewHolder(
        private val view: EosUiListItem,
        private val resources: Resources,
        private val callback: TicketUserListItemClickCallback,
        private val adapter: TicketUserListAdapter
    ) : RecyclerView.ViewHolder(view) {

        @Suppress("MagicNumber")
        private val iconSizeDip = 50

        fun bind(ticketUser: TicketUser) {
            view.headlineText = ticketUser.fullName
            val icon: Bitmap? = ticketUser.decodedIcon
            if (icon != null) {
                val drawable: Drawable = BitmapDrawable(resources, icon)

                val density = resources.displayMetrics.density
                // The bounds are the 50 dip size in pixels, e.g. density 2.0 gives 100 by 100.
                drawable.setBounds(0, 0, (iconSizeDip * density).toInt(), (iconSizeDip * density).toInt())
                if (view.avatarView != null) {
                    view.avatarView!!.avatarData = AvatarData.Image(drawable)
                }
            } else if (ticketUser.firstName.isNotEmpty() && ticketUser.lastName.isNotEmpty()) {
                // Takes the first character of each name, e.g. "Jo" and "Lee" give "JL"; with no
                // icon and either name empty, the avatar is not set in this call.
                val initials = "${ticketUser.firstName.substring(0, 1)}${ticketUser.lastName.substring(0, 1)}"
                view.avatarView?.avatarData = AvatarData.Initials(initials)
            }

            view.setOnClickListener { callback.onClick(ticketUser) }
            view.setOnLongClickListener {
                val menu = PopupMenu(itemView.context, view)
                menu.setOnMenuItemClickListener(
                    PopupMenu.OnMenuItemClickListener { item ->
                        if (item.itemId == R.id.tickeos_action_edit) {
                            callback.onPopupEntryEdit(ticketUser)
                        } else {
                            // Any item other than edit is treated as delete.
                            callback.onPopupEntryDelete(ticketUser)
                        }
                        true
                    }
                )
                menu.menuInflater.inflate(
                    R.menu.eos_ms_tickeos_fragment_ticketuser_context,
                    menu.menu
                )
                menu.show()
                // Returning true consumes the long press.
                true
            }
            // Only the matching row is set checked; other rows are unchecked here.
            view.isChecked = adapter.mSelectedId != -1L && adapter.mSelectedId == ticketUser.id
        }

        companion object {
            /**
             * Builds the row in code with the avatar selection style, full parent width and
             * content height.
             */
            fun from(parent: ViewGroup, callback: TicketUserListItemClickCallback, adapter: TicketUserListAdapter): TicketUserListItemViewHolder = TicketUserListItemViewHolder(
                EosUiListItem(parent.context, null, R.attr.eosUiListItemAvatarSelectionStyle).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                },
                parent.context.resources,
                callback,
                adapter
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TicketUserListItemViewHolder.from(parent, onClick, this)

    /**
     * The cast holds because onCreateViewHolder creates only this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TicketUserListItemViewHolder).bind(getItem(position))
    }
}
