package talnolor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.TicketShop
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import webtickets.WebTicketServer

/** The tickets menu shows the web ticket shop; the shop's redirect back to the app reaches its page. */
@RunWith(RobolectricTestRunner::class)
class WebTicketTest {

    @Test
    fun ticketsMenuShowsWebShopAndPassesRedirectToPage() {
        // Set before the activity is built and the menu action runs.
        MainConfig.instance.properties.values["TICKETING_WEB_SHOP_URL"] = server.url + "/shop"
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        TicketShop.execute(activity)
        // idle lets the screen change from execute finish before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.getNavigation().currentScreen is TicketWebFragment)
        val webView = activity.findViewById<WebView>(R.id.ticket_web_content)!!
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(server.url + "/shop", shadowOf(webView).lastLoadedUrl)

        // The shop sends the browser back to the app with the issued ticket.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://redirect?ticket=7")))
        shadowOf(Looper.getMainLooper()).idle()
        // The query ticket=7 reaches the page as {"ticket":"7"}, its value as a string, after
        // false.
        assertEquals("redirectResult(false,{\"ticket\":\"7\"})", shadowOf(webView).lastEvaluatedJavascript)
    }

    companion object {
        private lateinit var server: WebTicketServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = WebTicketServer().start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
