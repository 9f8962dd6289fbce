/*
 * Adds one service message for the lines U2 and S1 to the local timetable server, starts the app
 * and shows the traffic news stack. It waits for the list to fill, lays the list out and checks
 * that exactly one item shows the message's head. It also checks that the item's validity line
 * starts with the lines in sorted order.
 */
package talnolor

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.TrafficNews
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
import timetable.TimetableServer

/** Traffic news lists the service messages the timetable server keeps, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TrafficNewsTest {

    @Test
    fun trafficNewsShowsCurrentMessages() {
        // The message is added before the app starts, so it is on the server when the list first
        // loads.
        server.subscriptions.addMessage("Marktplatz closed", "U2 does not stop at Marktplatz.", listOf("U2", "S1"))
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        activity.showStack(TrafficNews)
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.list_trafficnews)!!
        // Polls up to 100 times with 20 ms sleeps and does not fail on timeout itself; the item
        // count assertion below does.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter!!.itemCount > 0) break
            Thread.sleep(20)
        }
        // Children exist only after layout, so getChildAt(0) needs this measure and layout.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(1, list.adapter!!.itemCount)
        val item = list.getChildAt(0)
        assertEquals("Marktplatz closed", item.findViewById<TextView>(R.id.text_trafficnews_head).text.toString())
        // The lines were given as U2, S1 and are expected as S1, U2; the end date after "until" is
        // not checked.
        assertTrue(item.findViewById<TextView>(R.id.text_trafficnews_validity).text.startsWith("S1, U2 · until "))
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
        }
    }
}
