/*
 * Each test starts from openJourneyOfBoard. It opens the departure board from the bottom
 * navigation, sets the date and time in the picker dialogs, searches a station by text and taps
 * the board's first journey. The companion object points the app at a class-wide timetable server
 * through a system property. stops() lays out the details list and turns each stop row into "name
 * | arrival | departure | platform", with hidden fields empty. The tests compare those strings on
 * the details screen, on My train, after the map toggle and from the push centre. waitFor fails
 * with "timed out" when its condition never holds.
 */
package talnolor

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timetable.TimetableServer

/**
 * The details of a journey from the departure board of the app's start: its stops as the timetable
 * server gives them (JourneyDetails); taken as my train, the My train stack shows it; its alert
 * button subscribes a journey alert.
 */
@RunWith(RobolectricTestRunner::class)
class JourneyDetailsTest {

    /** From the app's start: the board of Marktplatz at 8:10 on 2030-01-07, its first journey's details. */
    private fun openJourneyOfBoard(): TalnolorApp {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // Item id 2 of the bottom navigation leads to the board screen that the rest of this
        // method works on.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)!!.selectedItemId = 2
        idle()
        activity.findViewById<View>(R.id.button_time)!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 7) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 10) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        activity.findViewById<View>(R.id.input_station)!!.performClick()
        idle()
        activity.findViewById<EditText>(R.id.input_location)!!.setText("markt")
        val results = activity.findViewById<ListView>(R.id.list_location_results)!!
        // The wait holds until the search for "markt" yields exactly one result, and that result
        // is Marktplatz.
        waitFor { results.adapter?.count == 1 && results.adapter.getItem(0) == "Marktplatz" }
        // The row view comes fresh from the adapter for position 0 and is passed to
        // performItemClick.
        results.performItemClick(results.adapter.getView(0, null, results), 0, 0)
        waitFor { (activity.findViewById<RecyclerView>(R.id.list_stationtable)?.adapter?.itemCount ?: 0) > 0 }
        val board = activity.findViewById<RecyclerView>(R.id.list_stationtable)!!
        // Measure spec 0 is UNSPECIFIED; laying out at 1000 × 4000 creates the board's rows as
        // children, so child 0 is the first journey.
        board.measure(0, 0)
        board.layout(0, 0, 1000, 4000)
        board.getChildAt(0).performClick()
        // Returns as soon as the journey is tapped; callers wait for its details themselves.
        return activity
    }

    @Test
    fun journeyOfBoardShowsItsStopsAndBecomesMyTrain() {
        val activity = openJourneyOfBoard()
        // More than four items means there are rows beyond the four stops; stops() drops those
        // rows.
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        assertTrue(activity.getNavigation().currentScreen is JourneyDetailsScreen)
        assertEquals("U2 32518", activity.findViewById<TextView>(R.id.text_journey_name)!!.text.toString())
        assertEquals("towards Westend", activity.findViewById<TextView>(R.id.text_journey_direction)!!.text.toString())
        // The first stop has no arrival and the last no departure. Their hidden fields come out
        // empty, which gives "Ostbahnhof |  | 08:05 | Pl. 2".
        val stops = listOf("Ostbahnhof |  | 08:05 | Pl. 2", "Rathaus | 08:09 | 08:10 | Pl. 2", "Marktplatz | 08:12 | 08:13 | Pl. 2", "Westend | 08:16 |  | Pl. 2")
        assertEquals(stops, stops(activity))

        // taken as my train, it shows on the My train stack
        activity.findViewById<View>(R.id.button_journey_details_take_as_my_train)!!.performClick()
        // Both the screen type and a filled list are awaited, because the stops are read from the
        // new screen right after.
        waitFor { activity.getNavigation().currentScreen is MyTrainScreen && (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        assertEquals("My train", activity.title.toString())
        assertEquals("U2 32518", activity.findViewById<TextView>(R.id.text_journey_name)!!.text.toString())
        assertEquals(stops, stops(activity))
    }

    /** The menu's map action shows the journey on the map; its list action then shows the stops again. */
    @Test
    fun mapOfJourneyLeadsBackToItsList() {
        val activity = openJourneyOfBoard()
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        val screen = activity.getNavigation().currentScreen as JourneyDetailsScreen
        fun action(title: Int) = screen.menuActions.first { it.titleResId == title }
        action(R.string.haf_show_map).run()
        idle()
        // Once the map is shown, only the list action is visible; after going back, the map action
        // shows again.
        assertTrue(action(R.string.haf_show_list).isVisible)
        assertFalse(action(R.string.haf_show_map).isVisible)
        action(R.string.haf_show_list).run()
        waitFor { (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        assertTrue(action(R.string.haf_show_map).isVisible)
        assertEquals("Ostbahnhof |  | 08:05 | Pl. 2", stops(activity)[0])
    }

    /**
     * A journey alert from the alert button of the details, boarding at Marktplatz: the push
     * centre lists it with the journey alerts, and Details of its messages show the journey again.
     */
    @Test
    fun journeyAlertIsListedInPushCentreAndShowsItsJourney() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the activity starts, together with the notification permission the
        // subscription needs.
        SharedPrefsHelper.putBoolean(app, "user_agreement", true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = openJourneyOfBoard()
        fun screen() = activity.getNavigation().currentScreen
        waitFor { activity.findViewById<View>(R.id.button_quickaction_push)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.button_quickaction_push)!!.performClick()
        // The four children match the journey's four stops. Child 2 is Marktplatz, the third of
        // Ostbahnhof, Rathaus, Marktplatz and Westend.
        waitFor { screen() is AboBoardingSelectionScreen && (screen()!!.requireView() as ViewGroup).childCount == 4 }
        (screen()!!.requireView() as ViewGroup).getChildAt(2).performClick()
        waitFor { screen() is PushSubscribeScreen }
        // Saving returns to the boarding selection, which the next wait checks before the push
        // centre is opened.
        activity.findViewById<View>(R.id.push_interval_save)!!.performClick()
        waitFor { screen() is AboBoardingSelectionScreen }

        // showStack(Push) switches to the push centre, which should list exactly this one
        // subscription.
        activity.showStack(Push)
        waitFor { activity.findViewById<RecyclerView>(R.id.list_subscriptions)?.adapter?.itemCount == 1 }
        val list = activity.findViewById<RecyclerView>(R.id.list_subscriptions)!!
        list.measure(0, 0)
        // Laid out so the list creates its row views; row 0 is the subscription just saved.
        list.layout(0, 0, 1000, 2000)
        val row = list.getChildAt(0)
        assertEquals(app.getString(R.string.haf_header_journey_push), row.findViewById<TextView>(R.id.text_push_item_header).text.toString())
        assertEquals("U2 32518", row.findViewById<TextView>(R.id.text_push_item_title).text.toString())

        // From the subscription's messages, the details button leads back to the journey, whose
        // first stop is checked again.
        row.findViewById<View>(R.id.btn_push_item_messages).performClick()
        waitFor { screen() is PushMessageListFragment && activity.findViewById<View>(R.id.btn_push_msg_details)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btn_push_msg_details)!!.performClick()
        waitFor { screen() is JourneyDetailsScreen && (activity.findViewById<RecyclerView>(R.id.rv_journey_details)?.adapter?.itemCount ?: 0) > 4 }
        assertEquals("U2 32518", activity.findViewById<TextView>(R.id.text_journey_name)!!.text.toString())
        assertEquals("Ostbahnhof |  | 08:05 | Pl. 2", stops(activity)[0])
    }

    /** The stops of the list: name, arrival, departure, platform. */
    private fun stops(activity: TalnolorApp): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_journey_details)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // Rows without a stop name view are skipped. A view that is not visible counts as an empty
        // field, so every stop gives four fields.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.text_stop_name) != null }.map { row ->
            listOf(R.id.text_stop_name, R.id.text_stop_arrival, R.id.text_stop_departure, R.id.text_stop_platform)
                .joinToString(" | ") { row.findViewById<TextView>(it).let { view -> if (view.visibility == View.VISIBLE) view.text.toString() else "" } }
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds; each advances the looper clock by 50 ms and sleeps 20 ms of real time.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(20)
        }
        // One last idle and check after the loop; the assertion then fails with "timed out" if the
        // condition still does not hold.
        idle()
        assertTrue("timed out", condition())
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            // Set before any test builds an activity, so the app's configuration reads this
            // server's URL.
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
