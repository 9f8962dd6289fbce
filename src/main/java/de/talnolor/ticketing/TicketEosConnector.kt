package de.talnolor.ticketing

import android.app.Activity

/**
 * Connects the planner to a ticket shop; registered as component 3 of the ComponentRegistry.
 */
abstract class TicketEosConnector {
    /** The request code of the shop's activity. */
    abstract val requestCode: Int

    /** The result code the shop's activity ends with when the user leaves it by back. */
    abstract val backPressResultCode: Int

    /** The shop's tickets screen in the given mode (TICKETS_SHOW_SCREEN). */
    abstract fun showTicketsScreen(activity: Activity, mode: Int)

    abstract fun showTicketListScreen(activity: Activity, backAfterCancelOrLogin: Boolean)

    /** The shop's settings, returning to the stack of [stackTag]. */
    abstract fun showSettingsScreen(activity: Activity, backAfterCancelOrLogin: Boolean, stackTag: String)

    /** The shop's screen of [product], opened from [source]. */
    abstract fun showProduct(activity: Activity, product: haf.EosProduct, backAfterCancelOrLogin: Boolean, source: String)
}
