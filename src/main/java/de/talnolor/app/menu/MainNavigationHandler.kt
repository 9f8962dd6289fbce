package de.talnolor.app.menu

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * Executes the navigation actions that the menus of an activity select.
 */
class MainNavigationHandler(val activity: Activity) {
    fun navigate(tag: String): Boolean {
        val action = NavigationActionProvider.getActionByTag(tag) ?: return false
        action.execute(activity as FragmentActivity)
        return true
    }
}
