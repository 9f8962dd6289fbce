/*
 * Shows the emergency contacts by running the Runnable it is given.
 */
package de.talnolor.app.menu.actions

import de.talnolor.android.R
import talnolor.MenuAction

/** Shows the emergency contacts. */
class ShowEmergencyMenuAction(val command: Runnable) : MenuAction(R.string.haf_nav_title_emergency) {
    override fun run() = command.run()
}
