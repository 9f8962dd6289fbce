/*
 * Opens TickeosActivity on the info screen through TickeosLibrary, the way a host app does, backed
 * by a local ShopServer. It then covers two flows that share one activity. First it pushes the
 * backend list, checks that the loaded backend is listed, and checks that a search text hides it.
 * Then it pops back to the info screen and long-presses the footer, which must add the debug pager
 * fragment.
 */
package de.rendavia.mticket.fragment.backend

import android.app.Activity
import android.widget.TextView
import de.rendavia.mticket.LocalShop
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.fragment.debug.DebugPagerFragment
import de.tickeos.mobile.android.R
import eos.uptrade.ui_components.EosUiSearchField
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.ShopServer

/** The backend list shows the loaded backends and filters them; the info screen's footer opens the debug screens. */
@RunWith(RobolectricTestRunner::class)
class BackendListTest {

    private lateinit var server: ShopServer

    @Before
    fun start() {
        LocalShop.reset()
        server = ShopServer()
        LocalShop.handBackend(server)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun backendListAndDebugScreens() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The library is initialised before the info screen is requested.
        TickeosLibrary.init(host)
        TickeosLibrary.showInfoScreen(host, true)
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent.
        val shop = Robolectric.buildActivity(TickeosActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        val root = shop.window.decorView

        // the backend list as the backend option opens it
        shop.eosFragmentManager.performFragmentTransaction(BackendListFragment(), "BackendListFragment")
        // Local shop is the backend handed over in start, and it is listed once the loaded
        // backends are shown.
        LocalShop.waitFor { LocalShop.texts(root).contains("Local shop") }
        assertTrue(LocalShop.texts(root).toString(), LocalShop.texts(root).contains("Local shop"))
        // A filter text that does not match the local backend's name hides the entry.
        root.findViewById<EosUiSearchField>(R.id.tickeos_backend_input).editText!!.setText("elsewhere")
        LocalShop.waitFor { !LocalShop.texts(root).contains("Local shop") }
        assertFalse(LocalShop.texts(root).contains("Local shop"))

        // back on the info screen, a long press on its footer opens the debug screens
        shop.supportFragmentManager.popBackStackImmediate()
        // After the pop, the footer must be shown again before it can take the long press.
        LocalShop.waitFor { root.findViewById<TextView>(R.id.options_footer)?.isShown == true }
        root.findViewById<TextView>(R.id.options_footer).performLongClick()
        // The debug screens count as opened once a DebugPagerFragment is among the activity's
        // fragments.
        LocalShop.waitFor { shop.supportFragmentManager.fragments.any { it is DebugPagerFragment } }
        assertTrue(shop.supportFragmentManager.fragments.any { it is DebugPagerFragment })
    }
}
