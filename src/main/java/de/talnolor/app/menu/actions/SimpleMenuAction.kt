/*
 * A generic menu action: it has a title and an optional icon, where 0 means none. Running it runs
 * the given Runnable.
 */
package de.talnolor.app.menu.actions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import talnolor.MenuAction

/** A menu action that runs a command. */
open class SimpleMenuAction @JvmOverloads constructor(
    val command: Runnable,
    @StringRes titleResId: Int,
    @DrawableRes iconResId: Int = 0
) : MenuAction(titleResId, iconResId) {
    override fun run() = command.run()
}
