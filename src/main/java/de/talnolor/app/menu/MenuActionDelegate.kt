package de.talnolor.app.menu

/** Shows and hides the menu a navigation menu lives in. */
interface MenuActionDelegate {
    fun showMenu()

    fun hideMenu()
}
