/*
 * Wires an activity's side drawer to the menu its provider builds. When there is a menu, that menu
 * fills `drawer_container`, and an ActionBarDrawerToggle follows the drawer's slides. Without a
 * menu, the drawer stays locked shut, and `setDrawerEnabled` and `onOptionsItemSelected` step
 * aside. `forceUpdate` marks the entry of the current navigation stack.
 */
package de.talnolor.app.menu

import android.app.Activity
import android.content.res.Configuration
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.talnolor.android.R
import talnolor.ViewNavigation

/**
 * The side drawer of an activity: its menu, its toggle in the action bar and whether it may open.
 */
class NavigationDrawerManager(
    val activity: AppCompatActivity,
    val navigation: ViewNavigation,
    val menuProvider: NavigationMenuProvider?
) {
    /**
     * The activity's content view must already be set. Without an R.id.drawer_layout view, the
     * `!!` throws here.
     */
    private val drawerLayout: DrawerLayout = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!
    private val toggle = MyDrawerToggle(activity, drawerLayout, R.string.haf_drawer_open, R.string.haf_drawer_close)
    /**
     * Read only by `setDrawerEnabled`, so a change takes effect at its next call.
     */
    private var swipeWhenDisabled = false

    /** Without a menu, the activity shows a back button in place of the drawer. */
    val isDrawerDisabled: Boolean

    /**
     * The menu receives a DrawerDelegate so its entries can open and close this drawer. A null
     * provider or a null menu leaves the drawer disabled.
     */
    init {
        val container = activity.findViewById<ViewGroup>(R.id.drawer_container)!!
        val menu = menuProvider?.getNavigationMenu(activity, DrawerDelegate())
        isDrawerDisabled = menu == null
        if (menu != null) {
            container.removeAllViews()
            // Only a TalnolorDrawerProvider works out a width. Any other provider's menu spans the
            // whole container width.
            val width = (menuProvider as? TalnolorDrawerProvider)?.getDrawerWidth(activity) ?: ViewGroup.LayoutParams.MATCH_PARENT
            container.layoutParams.width = width
            container.addView(menu, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // The toggle animates its indicator as the drawer slides. `syncState` matches it to
            // the drawer's current open or closed state.
            drawerLayout.addDrawerListener(toggle)
            toggle.syncState()
        } else {
            // With no menu, no swipe can open the empty drawer.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    val isDrawerOpen: Boolean
        get() = drawerLayout.isDrawerOpen(GravityCompat.START)

    fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        toggle.onConfigurationChanged(newConfig)
    }

    /**
     * Returns false when the drawer is disabled, so the activity handles the item itself, for
     * example as a back action.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean = !isDrawerDisabled && toggle.onOptionsItemSelected(item)

    /** A disabled drawer shows the back arrow and opens by swipe only if the screen allows it. */
    fun setDrawerEnabled(enabled: Boolean) {
        // Does nothing without a menu, so a locked-closed drawer is never unlocked.
        if (isDrawerDisabled) return
        toggle.isDrawerIndicatorEnabled = enabled
        // The drawer stays swipeable while enabled, or while disabled if `swipeWhenDisabled` was
        // set. Otherwise it is locked shut.
        drawerLayout.setDrawerLockMode(
            if (enabled || swipeWhenDisabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
    }

    fun setSwipeWhenDisabled(swipe: Boolean) {
        swipeWhenDisabled = swipe
    }

    /** Selects the entry of the visible stack. */
    fun forceUpdate() {
        (menuProvider as? TalnolorDrawerProvider)?.updateSelectedItem(navigation.currentStack?.tag)
        // Selects the drawer entry whose tag matches the visible stack; with no current stack, no
        // entry is marked. Then it resyncs the toggle's indicator with the drawer state.
        toggle.syncState()
    }

    /**
     * An inner class so it reaches this manager's `drawerLayout`. Both calls act on the start-side
     * drawer.
     */
    private inner class DrawerDelegate : MenuActionDelegate {
        override fun showMenu() = drawerLayout.openDrawer(GravityCompat.START)

        override fun hideMenu() = drawerLayout.closeDrawer(GravityCompat.START)
    }

    class MyDrawerToggle(activity: Activity, drawerLayout: DrawerLayout?, openRes: Int, closeRes: Int) :
        ActionBarDrawerToggle(activity, drawerLayout, openRes, closeRes)
}
