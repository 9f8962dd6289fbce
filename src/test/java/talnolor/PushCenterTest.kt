/*
 * Drives the app under Robolectric against a local TimetableServer that is started once for the
 * class. Its URL goes out as a system property before any test builds the activity. Each test
 * starts TalnolorApp with the user agreement set, waits until PushRegistrationHandler reports
 * registration, then subscribes an IntervalPushAbo through PushAboManager. The first test has the
 * server add a message and sends a receive broadcast. It then follows the resulting notification
 * through the message list and the alternatives' connections, and back to the push centre. The
 * second test points the configuration at a freshly started server and expects the subscription to
 * fail. All waiting goes through waitFor, which idles the main looper between checks so that
 * posted work runs first.
 */
package talnolor

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.data.IntervalPushAbo
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer
import java.util.Calendar

/**
 * Interval push from the app's start: a commuter alert is subscribed on the timetable server; the
 * server's message on its line comes as a notification that opens the alert's messages in the
 * push centre (their alternatives: the connections of its request), which lists the alert with its
 * new message.
 */
@RunWith(RobolectricTestRunner::class)
class PushCenterTest {

    /**
     * Polls the condition up to 200 times and idles the main looper before each check. It sleeps
     * 20 ms between checks, so it gives up after about 4 seconds of sleep plus idle time, and then
     * throws AssertionError. It returns at the first true check.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun commuterAlertMessageShowsInPushCentre() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the activity is built, so the flag is already stored when the app starts.
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // The subscription below goes out only once registration with the class's server has been
        // reported.
        waitFor { PushRegistrationHandler.getInstance().isRegisteredOnServer(app) }

        // the planner's interval button subscribes: Nordhafen to Südpark, 7:00 to 8:00, Monday to Friday
        val begin = Timestamp2().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0) }
        // Both ends are stations given by extId. The trip begins at 7:00 on the current day of
        // Timestamp2.
        val request = TripRequest(Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Südpark", LocationType.STATION, extId = "8000004"), begin)
        // With a 60 minute period, the 7:00 begin gives an 8:00 end. PushIntervalEditTest relies
        // on the same sum when it expects 30 after moving the begin to 7:30.
        request.period = 60
        // Seven flags, one per weekday, with the last two false.
        val abo = IntervalPushAbo(request).apply { selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false) }
        // subscribe suspends, so runBlocking holds the test thread until the call returns.
        runBlocking { PushAboManager(app).subscribe(abo, null) }
        // The id is used later by PushIntervalEditTest, as a number, to look up the stored
        // interval on the server.
        assertTrue(abo.id.isNotEmpty())

        // The message is tied to line S1. The notification text asserted below is its title and
        // text joined by a colon and a space.
        server.subscriptions.addMessage("S1 disrupted", "No trains between Nordhafen and Marktplatz.", listOf("S1"))
        // A broadcast with the cloud messaging receive action, addressed to the app's own package,
        // reaches the app as an incoming push.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        // single() fails unless exactly one notification was posted.
        val notification = notifications.allNotifications.single()
        assertEquals("S1 disrupted: No trains between Nordhafen and Marktplatz.", shadowOf(notification).contentText.toString())

        // the notification opens the alert's messages on top of the push centre
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        waitFor { activity.getNavigation().currentScreen is PushMessageListFragment }
        val messages = activity.findViewById<RecyclerView>(R.id.list_push_messages)!!
        waitFor { messages.adapter!!.itemCount == 1 }
        // A RecyclerView has no child views until it is measured and laid out. The fixed 1000 by
        // 2000 layout creates the first row for getChildAt(0).
        messages.measure(0, 0)
        messages.layout(0, 0, 1000, 2000)
        assertEquals("S1 disrupted: No trains between Nordhafen and Marktplatz.",
            messages.getChildAt(0).findViewById<TextView>(R.id.text_push_message).text.toString())

        // its alternatives: the connections of its request, from 7:00
        activity.findViewById<View>(R.id.btn_push_msg_alternatives)!!.performClick()
        // The wait needs both the connection screen and more than two adapter items, so it does
        // not pass on an empty or partly loaded list.
        waitFor { activity.getNavigation().currentScreen is ConnectionOverviewScreen && (activity.findViewById<RecyclerView>(R.id.list_connection)?.adapter?.itemCount ?: 0) > 2 }
        val connections = activity.findViewById<RecyclerView>(R.id.list_connection)!!
        connections.measure(0, 0)
        connections.layout(0, 0, 1000, 4000)
        // Some children have no times view, so the first child that has one is taken as the first
        // connection.
        val first = (0 until connections.childCount).map { connections.getChildAt(it) }.first { it.findViewById<View>(R.id.text_connection_times) != null }
        // The times and the products are joined by a space so that one string covers both.
        assertEquals("07:00 – 07:14 S1 31006", "${first.findViewById<TextView>(R.id.text_connection_times).text} ${first.findViewById<TextView>(R.id.text_connection_products).text}")
        // The first back returns to the message list. The second back, below, reaches the push
        // centre beneath it.
        activity.getNavigation().goBack()
        waitFor { activity.getNavigation().currentScreen is PushMessageListFragment }

        // back in the push centre the alert shows under the commuter alerts with its new message
        activity.getNavigation().goBack()
        waitFor { activity.getNavigation().currentScreen is PushCenterMainScreen }
        val list = activity.findViewById<RecyclerView>(R.id.list_subscriptions)!!
        // Exactly one subscription row is expected: the alert subscribed above.
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0)
        assertEquals(app.getString(R.string.haf_header_interval_push), row.findViewById<TextView>(R.id.text_push_item_header).text.toString())
        assertEquals("Nordhafen – Südpark", row.findViewById<TextView>(R.id.text_push_item_title).text.toString())
    }

    /** The timetable server, started anew, has lost the app's push user: subscribing fails after one re-registration. */
    @Test
    fun subscribingWithAUserTheServerLostFails() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        waitFor { PushRegistrationHandler.getInstance().isRegisteredOnServer(app) }

        // A second, fresh server has no record of the push user registered on the class's server.
        val restarted = TimetableServer().start()
        // Changing the configured URL at runtime sends the following subscription to the fresh
        // server.
        MainConfig.instance.properties.values["URL_HCI_SERVER"] = restarted.url
        val begin = Timestamp2().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0) }
        val request = TripRequest(Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Südpark", LocationType.STATION, extId = "8000004"), begin)
        val abo = IntervalPushAbo(request).apply { selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false) }
        // withTimeout limits the subscription to 15 000 ms, so a stalled re-registration fails the
        // test instead of blocking it. assertThrows requires that a PushException comes out of
        // runBlocking.
        val error = assertThrows(PushException::class.java) { runBlocking { withTimeout(15_000) { PushAboManager(app).subscribe(abo, null) } } }
        assertEquals(-10, error.code)
        restarted.stop()
    }

    companion object {
        /**
         * Shared by both tests and stopped in stopServer. Being lateinit, it must be set by
         * startServer before any test reads it.
         */
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            // Set before any test runs, so every activity built in this class sees this server's
            // URL.
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Clearing the property keeps this URL out of test classes that run later in the same
            // JVM.
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
        }
    }
}
