/*
 * Subscribes a 7:00 to 8:00 commuter alert against a class-wide TimetableServer and then opens the
 * push centre through the SHOW_PUSH_CENTER intent action. From the only row, Edit leads to the
 * PushIntervalScreen, where a TimePickerDialog moves the begin. The test checks the screen's edit
 * model, then saves and polls the server's stored interval until the new period arrives. waitFor
 * idles the main looper between checks, so clicks whose effects are posted get processed.
 */
package talnolor

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.IntervalPushAbo
import de.talnolor.main.TalnolorApp
import de.talnolor.notification.PushNotifications
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.ui.view.ComplexButton
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.TimetableServer
import java.util.Calendar

/**
 * Interval push edit from the push centre: a commuter alert's Edit opens its interval screen, a
 * new begin picked with the time picker keeps the end (7:30 to 8:00), and saving sends the new
 * interval to the timetable server.
 */
@RunWith(RobolectricTestRunner::class)
class PushIntervalEditTest {

    /**
     * Up to 200 checks, 20 ms apart, with the main looper idled before each. It throws
     * AssertionError once they run out.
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
    fun newBeginOfCommuterAlertIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        // Subscribing below waits until the app's push user is registered on the class's server.
        waitFor { PushRegistrationHandler.getInstance().isRegisteredOnServer(app) }

        val begin = Timestamp2().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0) }
        val request = TripRequest(Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Südpark", LocationType.STATION, extId = "8000004"), begin)
        // 60 minutes from the 7:00 begin puts the end at 8:00.
        request.period = 60
        val abo = IntervalPushAbo(request).apply { selectedWeekdays = booleanArrayOf(true, true, true, true, true, false, false) }
        runBlocking { PushAboManager(app).subscribe(abo, null) }

        // the push centre lists the alert; its Edit opens the interval screen
        controller.newIntent(Intent(app, TalnolorApp::class.java).setAction(PushNotifications.SHOW_PUSH_CENTER))
        waitFor { activity.getNavigation().currentScreen is PushCenterMainScreen }
        val list = activity.findViewById<RecyclerView>(R.id.list_subscriptions)!!
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        // Without measure and layout the RecyclerView has no child for getChildAt(0).
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).findViewById<android.view.View>(R.id.btn_push_item_edit).performClick()
        waitFor { activity.getNavigation().currentScreen is PushIntervalScreen }
        // The same screen instance is used later for its view and its edit model.
        val screen = activity.getNavigation().currentScreen as PushIntervalScreen
        val content = screen.requireView()
        assertEquals(app.getString(R.string.haf_push_interval_header, "Nordhafen", "Südpark"),
            content.findViewById<TextView>(R.id.push_interval_header).text.toString())

        // 7:30 as the new begin: the end stays at 8:00
        content.findViewById<ComplexButton>(R.id.push_interval_begin).performClick()
        // The begin button shows a TimePickerDialog, taken as the latest dialog shown.
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 30)
        // The positive button confirms 7:30 the way a user's tap would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the dialog's callback before the edit model is read.
        shadowOf(Looper.getMainLooper()).idle()
        val edited = screen.editModel().subscription as IntervalPushAbo
        // Moving the begin from 7:00 to 7:30 with the end kept at 8:00 cuts the period from 60 to
        // 30 minutes.
        assertEquals(30, edited.reqParams.period)
        // The time of day is compared in minutes: 8 × 60 = 480 for 8:00.
        assertEquals(8 * 60, edited.intervalEnd.getTimeOfDay())

        content.findViewById<android.view.View>(R.id.push_interval_save).performClick()
        // Saving completes later, so the test polls the server's interval for the subscription's
        // numeric id until its period reads 30.
        waitFor { server.subscriptions.interval(abo.id.toInt())?.get("period")?.toString() == "30" }
        // The stored time is a JSON string, hence the escaped quotes, in hour, minute and second
        // digits: 073000 for 7:30.
        assertEquals("\"073000\"", server.subscriptions.interval(abo.id.toInt())!!["time"].toString())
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
