/*
 * Shows one trip's flattened list in a RecyclerView as three kinds of rows: a headline title, an
 * invalid-section title and ticket cards. getItemViewType turns each TripTicketListElement subtype
 * into a view type code (0, 1, or -1 for anything else). onCreateViewHolder builds the matching
 * holder from that code, and onBindViewHolder chooses the bind call by holder class. Ticket rows
 * are filled by TicketRowHelper and get the showFragment function and ClaimTicketCallback given to
 * the constructor, so navigation requests and claim results from a row go back to the host.
 * ListAdapter compares submitted lists using TripAdapterDiffCallback.
 */
package de.rendavia.mticket.fragment.trip

import android.os.Build
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.rendavia.mticket.buyticket.product.ExternalProductFragment
import de.rendavia.mticket.buyticket.product.ProductFragment
import de.rendavia.mticket.fragment.receipt.ReceiptFragment
import de.rendavia.mticket.fragment.ticketlist.TicketRowHelper
import de.rendavia.mticket.fragment.ticketlist.TicketViewHolderCallback
import de.rendavia.mticket.ticket.ClaimTicketCallback
import de.tickeos.mobile.android.R

import eos.uptrade.ui_components.EosUiText
import eos.uptrade.ui_components.EosUiTicket

import haf.TypefaceHelper

/**
 * showFragment receives every fragment that a ticket row asks to open, and claimTicketCallback
 * receives claim progress and results from every ticket row; both are kept for the adapter's
 * lifetime.
 */
class TripAdapter(
    private val showFragment: (Fragment) -> Unit,
    private val claimTicketCallback: ClaimTicketCallback
) : ListAdapter<TripTicketListElement, RecyclerView.ViewHolder>(TripAdapterDiffCallback()) {
    /**
     * Dispatch goes by holder class, not by view type. That works because onCreateViewHolder
     * picked the holder class from getItemViewType, so each holder only gets the element kind its
     * bind casts to. Any holder that is not one of the two title holders is cast to
     * TripTicketViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TripTitleViewHolder) {
            holder.bind(
                getItem(
                    position
                )
            )
        } else if (holder is TripInvalidTitleViewHolder) {
            holder.bind(
                getItem(
                    position
                )
            )
        } else {
            (holder as TripTicketViewHolder).bind(
                getItem(position),
                claimTicketCallback
            )
        }
    }

    /**
     * The codes come from getItemViewType: 0 builds a title row, 1 builds an invalid-title row,
     * and any other value builds a ticket row carrying showFragment. For example, a Ticket element
     * gives -1 and reaches the else branch.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> TripTitleViewHolder.from(
                parent
            )
            1 -> TripInvalidTitleViewHolder.from(
                parent
            )
            else -> TripTicketViewHolder.from(
                parent,
                showFragment
            )
        }
    }

    /**
     * These codes must stay in step with the when in onCreateViewHolder. For example, an
     * InvalidTitle at position 3 returns 1, and a Ticket at position 4 returns -1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item is TripTicketListElement.Title) {
            return 0
        } else if (item is TripTicketListElement.InvalidTitle) {
            return 1
        }
        return -1
    }

    /**
     * Row that shows a Title element's text as a headline.
     */
    class TripTitleViewHolder(private val view: EosUiText) :
        RecyclerView.ViewHolder(view) {
        fun bind(element: TripTicketListElement) {
            // The cast throws ClassCastException for any element other than Title; only view type
            // 0, which is returned only for Title, leads here.
            view.setText((element as TripTicketListElement.Title).title)
        }

        companion object {
            fun from(parent: ViewGroup): TripTitleViewHolder {
                val view = EosUiText(parent.context)
                view.setTextAppearance(R.style.EosUiTextAppearance_Headline1)
                // On API 28 and above the typeface is also passed through TypefaceHelper.create;
                // below that, the typeface from the text appearance is kept unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    view.typeface = TypefaceHelper.create(view.typeface)
                }
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Uses the same horizontal and vertical padding dimensions as ticket rows,
                // truncated from float pixels to Int, so titles get the same left and right inset
                // as the ticket cards.
                view.setPadding(
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt()
                )
                return TripTitleViewHolder(view)
            }
        }
    }

    /**
     * Row wrapping an EosUiTicket. It keeps showFragment from the moment it is created, while the
     * claim callback is supplied again at each bind.
     */
    class TripTicketViewHolder(
        private val ticketElement: EosUiTicket,
        private val showFragment: (Fragment) -> Unit
    ) : RecyclerView.ViewHolder(ticketElement) {
        fun bind(
            item: TripTicketListElement,
            claimTicketCallback: ClaimTicketCallback
        ) {
            // The Ticket cast fails for any other element. TicketRowHelper receives the row
            // context, the view, the ticket's baseTicketMeta, a fixed "TripElement" string and two
            // wrapper objects. One wrapper forwards claim progress and results to
            // claimTicketCallback; the other hands requested fragments to showFragment.
            TicketRowHelper.updateViewHolder(
                ticketElement.context,
                ticketElement,
                (item as TripTicketListElement.Ticket).baseTicketMeta,
                "TripElement",
                object :
                    ClaimTicketCallback {
                    override fun onClaiming() {
                        claimTicketCallback.onClaiming()
                    }

                    override fun onClaimed(
                        infoMsg: String?,
                        errorMsg: String?
                    ) {
                        claimTicketCallback.onClaimed(infoMsg, errorMsg)
                    }
                },
                object : TicketViewHolderCallback {
                    // Product, external product and receipt fragments all go through the same
                    // showFragment function, so the host decides how any of them is displayed.
                    override fun showProductFragment(fragment: ProductFragment) {
                        showFragment.invoke(fragment)
                    }

                    override fun showExternalProductFragment(fragment: ExternalProductFragment) {
                        showFragment.invoke(fragment)
                    }

                    override fun showReceiptFragment(fragment: ReceiptFragment) {
                        showFragment.invoke(fragment)
                    }
                }
            )
        }

        companion object {
            fun from(
                parent: ViewGroup,
                showFragment: (Fragment) -> Unit
            ): TripTicketViewHolder {
                // Built in code with match-parent width and wrap-content height, and with the same
                // padding as the title rows.
                val ticketElement = EosUiTicket(parent.context)
                ticketElement.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                ticketElement.setPadding(
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt()
                )
                return TripTicketViewHolder(
                    ticketElement,
                    showFragment
                )
            }
        }
    }

    /**
     * Row for an InvalidTitle element. Unlike TripTitleViewHolder, it keeps EosUiText's default
     * text appearance and typeface.
     */
    class TripInvalidTitleViewHolder(private val view: EosUiText) :
        RecyclerView.ViewHolder(view) {
        fun bind(element: TripTicketListElement) {
            // The cast throws ClassCastException for anything but InvalidTitle; only view type 1
            // leads here.
            view.setText((element as TripTicketListElement.InvalidTitle).invalidStringRes)
        }

        companion object {
            fun from(parent: ViewGroup): TripInvalidTitleViewHolder {
                val view = EosUiText(parent.context)
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                view.setPadding(
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_horizontal).toInt(),
                    parent.context
                        .resources.getDimension(R.dimen.eos_ms_eos_ticket_list_ticket_padding_vertical).toInt()
                )
                return TripInvalidTitleViewHolder(
                    view
                )
            }
        }
    }
}
