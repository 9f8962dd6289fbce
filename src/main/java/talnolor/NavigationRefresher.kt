/*
 * Brings the activity's chrome in line with the screen after navigation. It hides the keyboard and
 * closes the options menu. If there is a current screen, it then updates the banner, the options
 * menu, the drawer, the bottom navigation, the title and the toolbar from what that screen
 * supports.
 */
package talnolor

import de.talnolor.utils.AppUtils
import de.talnolor.utils.ViewUtils

class NavigationRefresher(val activity: TalnolorBaseActivity) : NavigationListener2 {
    override fun refresh() {
        val fragmentContainer = activity.contentFrame
        if (fragmentContainer != null) AppUtils.hideKeyboard(activity, fragmentContainer)

        activity.closeOptionsMenu()
        // The cast throws for any other navigation type. With no current screen, the rest is
        // skipped, but the keyboard and the menu have already been handled.
        val currentScreen = (activity.getNavigation() as BackstackScreenNavigation).currentScreen ?: return
        activity.navigationBanner?.updateVisibility(currentScreen.supportsNavigationBanner())
        activity.invalidateOptionsMenu()

        if (activity.hasNavigationDrawer() && activity.drawerManager != null) {
            // enable drawer if supported
            activity.drawerManager!!.closeDrawer()
            activity.drawerManager!!.setSwipeWhenDisabled(currentScreen.supportsNavigationDrawer())
            activity.updateDrawerEnabled()
        } else if (!activity.hasNavigationDrawer() && activity.drawerManager != null) {
            // make sure the drawer is disabled
            activity.drawerManager!!.setDrawerEnabled(false)
            activity.drawerManager!!.setSwipeWhenDisabled(false)
        }
        ViewUtils.setVisible(
            activity.navigationMenuView,
            activity.hasBottomNavigation() && currentScreen.supportsBottomNavigation()
        )

        activity.updateActionBarTitle()
        activity.updateToolbarVisibility()
    }
}
