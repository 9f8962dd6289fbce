package de.talnolor.app.menu

import android.app.Activity
import android.view.View

/**
 * Builds a navigation menu (the drawer or the bottom bar) for an activity.
 */
interface NavigationMenuProvider {
    fun getNavigationMenu(activity: Activity, menuDelegate: MenuActionDelegate?): View?
}
