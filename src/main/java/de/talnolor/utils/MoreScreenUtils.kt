package de.talnolor.utils

import de.talnolor.app.menu.buildMoreScreenItems
import de.talnolor.app.menu.navigationactions.MoreScreenAction

/**
 * Checks if a screen is configured in the more screen.
 * @param action the action of the screen to check
 * @return true if the screen is configured in the more screen, false otherwise
 */
fun isScreenConfiguredInMoreScreen(action: MoreScreenAction) =
    buildMoreScreenItems().asSequence().flatMap { it.itemList }.any { it.action == action }
