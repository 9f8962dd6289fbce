package talnolor

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.IntentExtras
import de.talnolor.data.JourneySection
import de.talnolor.main.TalnolorApp
import de.talnolor.navigation.NavigationService
import de.talnolor.navigation.view.NavigationBannerView
import de.talnolor.notification.PushNotifications
import de.talnolor.ui.view.CustomListView
import java.time.LocalDate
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
import timetable.TimetableServer

/**
 * A guided trip from the app's start: a connection the timetable server found is guided by the
 * navigation service the activity binds; the banner tells the way to the first stop, the trip's map
 * shows its cards, and a position at a stop of the second ride moves the cards and the banner on.
 */
@RunWith(RobolectricTestRunner::class)
class GuidedTripTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun waitFor(what: String, condition: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("waited for $what")
    }

    /** Nordhafen to Ostbahnhof tomorrow from 08:00: S1 to Marktplatz, then U2. */
    private fun connection(): Pair<TripRequest, Connection> {
        val request = TripRequest(
            Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Ostbahnhof", LocationType.STATION, extId = "8000007"),
            Timestamp2(LocalDate.now().plusDays(1).toEpochDay().toInt(), 8 * 60),
        )
        val service = HciConnectionService(HciFactory.createHciConnection(app), HciFactory.createHttpClient(), HciAccessConfig(app, null))
        return request to runBlocking { HciConnectionData(request, service.tripSearch(request, null)).getConnection(0) }
    }

    @Test
    fun guidedTripFollowsThePosition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // the host's part: the service the activity binds
        val service = Robolectric.setupService(NavigationService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NavigationService::class.java), service.onBind(Intent()))
        val (request, connection) = connection()
        service.navigationManager.beginNavigation(connection, request)

        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val banner = activity.findViewById<NavigationBannerView>(R.id.navigation_banner)
        waitFor("the banner") { banner.visibility == View.VISIBLE }
        assertEquals("Go to Nordhafen", banner.findViewById<TextView>(R.id.text_navigation_banner).text.toString())

        controller.newIntent(Intent("de.talnolor.android.action.SHOW_NAVIGATION"))
        waitFor("the trip's map") { activity.getNavigation().currentScreen is NavigationMapScreen }
        val content = (activity.getNavigation().currentScreen as NavigationMapScreen).mapContent as NavigateMapContent
        waitFor("the cards") { content.cardAdapter?.itemCount == 3 }
        assertEquals(0, content.swipePager.currentItem)
        assertEquals("Stop", content.resumeButton.text.toString())

        // at Rathaus, a stop of the U2
        val position = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.518
            longitude = 13.408
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(position)
        val screen = activity.getNavigation().currentScreen as NavigationMapScreen
        waitFor("the U2's card") { content.swipePager.currentItem == 2 && screen.childFragmentManager.findFragmentByTag("f2")?.view != null }
        assertEquals("U2 32019 to Ostbahnhof", banner.findViewById<TextView>(R.id.text_navigation_banner).text.toString())
        val card = screen.childFragmentManager.findFragmentByTag("f2")!!.requireView()
        assertEquals("Ostbahnhof", card.findViewById<TextView>(R.id.text_navigate_card_product_destination).text.toString())
        val stops = card.findViewById<CustomListView>(R.id.list_navigate_card_stops)
        assertEquals(listOf("Marktplatz", "Rathaus", "Ostbahnhof"), (0 until stops.childCount).map { stops.getChildAt(it).findViewById<TextView>(R.id.text_stop_name).text.toString() })
    }

    /** A push for the guided trip: the navigation goes on with the connection the timetable server rebuilds. */
    @Test
    fun pushRefreshesTheGuidedConnection() {
        val service = Robolectric.setupService(NavigationService::class.java)
        val (request, connection) = connection()
        service.navigationManager.beginNavigation(connection, request)

        app.sendBroadcast(Intent(PushNotifications.SHOW_SUBSCRIPTION_MESSAGES).setPackage(app.packageName).putExtra(IntentExtras.INTENT_EXTRA_SID, "navigate_update_push"))
        waitFor("the refreshed connection") { service.navigationManager.connection !== connection }
        val refreshed = service.navigationManager.connection!!
        assertEquals(connection.getChecksumAnyDay(), refreshed.getChecksumAnyDay())
        assertEquals(listOf("Nordhafen", "Marktplatz", "Ostbahnhof"), refreshed.sections.filterIsInstance<JourneySection>().flatMap { listOf(it.getDeparture(), it.getArrival()) }.map { it.location.name }.distinct())
        assertEquals(request, service.navigationManager.settings)
        assertEquals(3, service.navigationManager.cards.size)
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            System.setProperty("talnolor.config.URL_HCI_SERVER", server.url)
            System.setProperty("talnolor.config.NAVIGATION_TYPE", "2")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty("talnolor.config.URL_HCI_SERVER")
            System.clearProperty("talnolor.config.NAVIGATION_TYPE")
        }
    }
}
