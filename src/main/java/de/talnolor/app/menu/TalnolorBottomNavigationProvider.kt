/*
 * Builds a Material bottom bar from a menu resource. The entries of all sections are flattened
 * into one row, and each item's id is its index. A selection goes back to the entry's tag through
 * a MainNavigationHandler.
 */
package de.talnolor.app.menu

import android.app.Activity
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.app.menu.factory.XmlBasedMenuFactory

/**
 * The bottom navigation bar: the entries of the menu resource [menuName].
 */
class TalnolorBottomNavigationProvider(val menuName: String) : NavigationMenuProvider {

    override fun getNavigationMenu(activity: Activity, menuDelegate: MenuActionDelegate?): View {
        // Section boundaries are dropped; the bar shows every entry in resource order.
        val entries = XmlBasedMenuFactory(activity, menuName).readSections().flatten()
        val handler = MainNavigationHandler(activity)
        val bar = BottomNavigationView(activity)
        bar.id = R.id.bottom_navigation
        bar.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        for ((index, entry) in entries.withIndex()) {
            // The item id is the entry's index, so the listener below can find the entry again.
            bar.menu.add(0, index, index, entry.title).setIcon(entry.icon)
        }
        // When `navigate` finds no action for the tag, it returns false and the bar leaves the
        // item unselected.
        bar.setOnItemSelectedListener { item -> handler.navigate(entries[item.itemId].tag) }
        return bar
    }
}
