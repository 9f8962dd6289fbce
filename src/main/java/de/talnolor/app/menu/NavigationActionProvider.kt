package de.talnolor.app.menu

import de.talnolor.app.menu.navigationactions.NavigationAction

/**
 * All navigation actions of the app, found by their tags.
 */
object NavigationActionProvider {
    private val actions = LinkedHashMap<String, NavigationAction>()

    @JvmStatic
    fun register(action: NavigationAction) {
        actions[action.tag] = action
    }

    @JvmStatic
    fun getActionByTag(tag: String?): NavigationAction? = actions[tag]
}
