/*
 * Switches to "my train" by running the Runnable it is given.
 */
package de.talnolor.app.menu.actions

import de.talnolor.android.R
import talnolor.MenuAction

/** Switches to "my train". */
class ShowMyTrainMenuAction(val command: Runnable) : MenuAction(R.string.haf_nav_title_mytrain) {
    override fun run() = command.run()
}
