/*
 * Starts the launcher activity TalnolorApp under Robolectric with external intents and checks
 * where its navigation lands. Every start goes through start(), which builds the activity and
 * drains the main looper before any assertion. The tests cover a geo URI, custom show actions, a
 * later intent to the running activity, a trip link with stops, time and options, and a trip link
 * with an empty target. Trip parameters are read back from the shared ConnectionRequestHolder,
 * which the link handling fills.
 */
package de.talnolor.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.ConnectionRequestHolder
import talnolor.LocationType
import talnolor.LocationVerifyFragment

/** Intents from outside reach their screens through the launcher. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    /**
     * setup() brings the activity to resumed. idle() then runs whatever the intent handling posted
     * to the main looper, so the stack and the request are set when start returns.
     */
    private fun start(intent: Intent): TalnolorApp {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun geoLinkPlansTripFromCurrentPositionToThePlace() {
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.52,13.405?q=Alexanderplatz")))

        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)
        val request = ConnectionRequestHolder.get()
        // A geo URI names only a destination, so the start must become the current position.
        assertEquals(LocationType.CURRENT_POS, request.startLocation!!.type)
        assertEquals("Alexanderplatz", request.targetLocation.name)
        // The link's degrees pass through float: micro-degrees may be off by one.
        assertEquals(52520000.0, request.targetLocation.geoPoint!!.latitudeE6.toDouble(), 2.0)
        assertEquals(13405000.0, request.targetLocation.geoPoint!!.longitudeE6.toDouble(), 2.0)
        // The target must be flagged as external, because it came from another app's link.
        assertTrue(request.targetLocation.external)
    }

    @Test
    fun showActionsOpenTheirStacks() {
        assertEquals(StationTable, start(Intent("de.talnolor.android.ACTION_SHOW_STATIONBOARD")).getNavigation().currentStack)
        // The activity is built through its controller, so a later intent can be delivered to this
        // same running instance.
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent("de.talnolor.android.ACTION_SHOW_CONNECTION")).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)

        // A later intent to the running launcher switches the stack too.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://news")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(News, activity.getNavigation().currentStack)
    }

    @Test
    fun appLinkOpensTripRequestWithItsStopsOptionsAndTime() {
        val activity = start(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("talnolor://tp?S=Hauptbahnhof&Z=Zoo&V=Markt&date=24.12.26&time=18:05&timeSel=arrive&journeyOptions=1&start=1")
            )
        )

        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)
        val request = ConnectionRequestHolder.get()
        assertEquals("Hauptbahnhof", request.startLocation!!.name)
        assertEquals(LocationType.STATION, request.startLocation!!.type)
        // The start keeps the name as typed and is flagged isToRefine instead of being resolved
        // here.
        assertTrue(request.startLocation!!.isToRefine)
        assertEquals("Zoo", request.targetLocation.name)
        assertEquals("Markt", request.viaLocations[0].name)
        // timeSel=arrive turns the search into an arrival search, so departFlag is false.
        assertEquals(false, request.departFlag)
        // The link's day.month.year date and hour:minute time combine into the ISO local
        // date-time. substring(0, 16) keeps it up to the minutes, so seconds do not matter.
        assertEquals("2026-12-24T18:05", request.requestTime.toString().substring(0, 16))
        // journeyOptions bit 1 is bicycle carriage, bit 2 direct connection
        assertEquals(true, request.getParam<Boolean>("bicycleCarriage", true))
        assertEquals(false, request.getParam<Boolean>("directConnection", true))
        // start=1: the search starts, with the check of the names as typed
        assertTrue(activity.getNavigation().currentScreen is LocationVerifyFragment)
    }

    @Test
    fun appLinkWithAnEmptyTargetOpensTripRequest() {
        // An empty Z value must not block the link: trip planning still opens, and the start is
        // still taken over.
        val activity = start(Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://tp?S=Westend&Z=")))

        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)
        assertEquals("Westend", ConnectionRequestHolder.get().startLocation!!.name)
    }
}
