/*
 * Starts the app against local timetable and push servers, whose addresses startServers hands to
 * the config as system properties. The test waits until the device is registered for push, then
 * subscribes line S1 through PushLineRepository and queues a message on the push server for that
 * subscription's id. It then sends the broadcast that incoming push messages arrive as. Finally it
 * checks the notification's text and that tapping it opens the Push stack. Each asynchronous step
 * is awaited with waitFor.
 */
package talnolor

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.registration.PushRegistrationHandler
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import push.PushServer
import timetable.TimetableServer

/**
 * Line push from the app's start: the device registers, subscribes to a line on the push server
 * and shows the line's message as a notification that opens the push screens.
 */
@RunWith(RobolectricTestRunner::class)
class LinePushTest {

    /**
     * Main-looper work and real sleeps alternate, so that background threads and server replies
     * can finish; 200 rounds of 20 ms give roughly four seconds before the test fails.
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
    fun lineMessageBecomesNotificationOpeningPush() {
        val app = RuntimeEnvironment.getApplication()
        // the user agreed to push messages before
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // Subscribing starts only after the registration handler reports this device as registered
        // on the server.
        waitFor { PushRegistrationHandler.getInstance().isRegisteredOnServer(app) }

        var subscribed: String? = null
        // The listener records the subscribed line id and turns any reported error into a test
        // failure.
        val repository = PushLineRepository(app, object : PushLineRepository.Listener {
            override fun onSubscribed(lineId: String) {
                subscribed = lineId
            }

            override fun onUnsubscribed(subscriptionIds: List<String>) {}

            override fun onError(message: String?) = throw AssertionError(message)
        })
        // The request runs in the activity's lifecycleScope, and its result arrives through the
        // listener above.
        repository.subscribe(activity.lifecycleScope, "S1")
        waitFor { subscribed == "S1" }
        // The subscription id is read from the repository's stored data, and notify must report
        // that the server accepted a message for it.
        val id = repository.pushData!!.find("S1")!!.subscriptionId
        assertTrue(push.notify(id, "S1 runs 10 minutes late"))

        // the push message tells the device there is news for its lines
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName).putExtra("type", "line"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.allNotifications.isNotEmpty() }
        // single() also fails if more than one notification was posted.
        val notification = notifications.allNotifications.single()
        assertEquals("S1 runs 10 minutes late", shadowOf(notification).contentText.toString())

        // The intent saved in the PendingIntent is delivered to the running activity, as a tap on
        // the notification would do.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Push, activity.getNavigation().currentStack)
    }

    companion object {
        private lateinit var timetable: TimetableServer
        private lateinit var push: PushServer

        @BeforeClass
        @JvmStatic
        fun startServers() {
            timetable = TimetableServer().start()
            push = PushServer().start()
            // The properties can only be set after start() has given the servers their addresses,
            // and before any activity reads the config.
            System.setProperty("talnolor.config.URL_HCI_SERVER", timetable.url)
            System.setProperty("talnolor.config.URL_PUSH_SERVER", push.address)
        }

        @AfterClass
        @JvmStatic
        fun stopServers() {
            timetable.stop()
            push.stop()
            // The properties are cleared so that later test classes do not reach the stopped
            // servers.
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
            System.clearProperty("talnolor.config.URL_PUSH_SERVER")
        }
    }
}
