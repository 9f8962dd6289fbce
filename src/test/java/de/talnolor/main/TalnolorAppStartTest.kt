/*
 * Starts TalnolorApp with a plain main intent and checks its navigation shell after draining the
 * main looper. The current stack must be Home, shown under its title. The drawer list and the
 * bottom navigation must hold the expected numbers of entries. Selecting a bottom entry must
 * switch to the More stack, showing MoreScreen under its title, and a back press must return to
 * Home.
 */
package de.talnolor.main

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.More
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.MoreScreen

@RunWith(RobolectricTestRunner::class)
class TalnolorAppStartTest {

    @Test
    fun startShowsMainScreenWithDrawerAndBottomNavigation() {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Navigation is set up through posted work, so the looper is drained before reading the
        // stack or the title.
        shadowOf(Looper.getMainLooper()).idle()

        // The configured main stack (MAIN_STACK=home) shows under its title.
        assertEquals(Home, activity.getNavigation().currentStack)
        assertEquals(activity.getString(R.string.haf_nav_title_home), activity.title.toString())

        // The drawer lists the entries of the drawer menu, the bottom bar those of the bottom menu.
        val drawerList = activity.findViewById<RecyclerView>(R.id.drawer_menu_list)!!
        // A MeasureSpec of 0 means UNSPECIFIED with size 0. The list is then laid out at fixed
        // bounds of 1000 by 2000 before its adapter is read.
        drawerList.measure(0, 0)
        drawerList.layout(0, 0, 1000, 2000)
        assertEquals(10, drawerList.adapter!!.itemCount)
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!
        assertEquals(4, bottom.menu.size())

        // A bottom entry switches the stack: "more" lists the more menu.
        bottom.selectedItemId = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(More, activity.getNavigation().currentStack)
        assertTrue(activity.getNavigation().currentScreen is MoreScreen)
        assertEquals(activity.getString(R.string.haf_nav_title_more), activity.title.toString())

        // Back returns to the main stack.
        activity.onBackPressedDispatcher.onBackPressed()
        // The back press is dispatched through onBackPressedDispatcher, so registered callbacks
        // handle it. The looper is drained before the stack is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Home, activity.getNavigation().currentStack)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout) != null)
    }
}
