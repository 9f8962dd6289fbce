/*
 * Tests the network maps screen in two cases. First, the listed map is opened, downloaded and
 * shown as a bitmap. Second, leaving while the list still loads throws nothing. The first case
 * relies on the server info loaded at app start naming exactly one map. The second clears
 * ServerInfoStore.networkMapConfig so the screen has to load the list, and backWhileLoading's
 * returned list of Throwables must be empty.
 */
package de.talnolor.maps

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.NetworkMaps
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import talnolor.NetworkMapFragment
import talnolor.RefreshFragment
import talnolor.ServerInfoStore
import talnolor.backWhileLoading

@RunWith(RobolectricTestRunner::class)
class NetworkMapsTest {

    @Test
    fun networkMapIsListedDownloadedAndShown() {
        val activity = MapsTestSupport.startApp()
        NetworkMaps.execute(activity)
        MapsTestSupport.waitFor("the network maps screen") { activity.getNavigation().currentScreen is RefreshFragment }
        val list = activity.findViewById<LinearLayout>(R.id.list_networkmaps)
        // The server info names the map; the row shows its title.
        MapsTestSupport.waitFor("the map list") { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Network map", row.findViewById<TextView>(R.id.text_networkmap_title).text.toString())
        // Before any download, the state text is the download string resource.
        assertEquals(activity.getString(R.string.haf_networkmap_download), row.findViewById<TextView>(R.id.text_networkmap_state).text.toString())

        // Opening it downloads it (the worker) and shows its image.
        row.performClick()
        MapsTestSupport.waitFor("the map screen") { activity.getNavigation().currentScreen is NetworkMapFragment }
        val image = activity.findViewById<ImageView>(R.id.image_networkmap)
        // The wait ends only once the image holds a BitmapDrawable; any other drawable, or none,
        // keeps it polling.
        MapsTestSupport.waitFor("the map image") { image.drawable is BitmapDrawable }
        assertEquals("Network map", activity.title.toString())
    }

    @Test
    fun backWhileTheMapListLoadsLeavesNoCrash() {
        val activity = MapsTestSupport.startApp()
        // A fresh start knows no network maps yet, so the screen asks the server for them.
        ServerInfoStore.networkMapConfig.value = null
        NetworkMaps.execute(activity)
        // MapsTestSupport.waitFor is handed in as the wait, and backWhileLoading supplies the
        // condition it waits on.
        assertEquals(listOf<Throwable>(), backWhileLoading<RefreshFragment>(activity) { MapsTestSupport.waitFor("the load's end", it) })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = MapsTestSupport.startServers()
    }
}
