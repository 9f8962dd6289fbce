/*
 * Opens the ticket shop's navigation action for the activity. The tooltip key "tickets" identifies
 * this action's tooltip.
 */
package de.talnolor.app.menu.actions

import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.TicketShop
import talnolor.MenuAction

/** Shows the current tickets. */
class ShowTicketsMenuAction(val activity: FragmentActivity) : MenuAction(R.string.haf_nav_title_tickets, R.drawable.haf_nav_tickets) {
    override val tooltipKey: String = "tickets"

    override fun run() = TicketShop.execute(activity)
}
