/*
 * Refreshes a screen's content by calling the given command. The priority is applied at
 * construction.
 */
package de.talnolor.app.menu.actions

import de.talnolor.android.R
import talnolor.MenuAction

/** Loads a screen's content again. */
class RefreshMenuAction(priority: Int, private val command: () -> Unit) : MenuAction(R.string.haf_refresh) {
    init {
        setPriority(priority)
    }

    override fun run() = command()
}
