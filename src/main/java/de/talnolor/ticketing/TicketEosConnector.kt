package de.talnolor.ticketing

/**
 * Connects the planner to a ticket shop; registered as component 3 of the ComponentRegistry.
 */
abstract class TicketEosConnector {
    /** The request code of the shop's activity. */
    abstract val requestCode: Int

    /** The result code the shop's activity ends with when the user leaves it by back. */
    abstract val backPressResultCode: Int
}
