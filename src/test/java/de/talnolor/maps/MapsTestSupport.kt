package de.talnolor.maps

import android.content.Intent
import android.os.Looper
import de.talnolor.app.menu.navigationactions.NavigationAction
import de.talnolor.map.screen.MapScreen
import de.talnolor.main.TalnolorApp
import maps.NetworkMapServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer
import java.time.Clock
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/**
 * The local servers the map jobs talk to, set as the app's config (talnolor.config.*) before the
 * app starts, and the app's start.
 */
object MapsTestSupport {
    val maps: NetworkMapServer by lazy { NetworkMapServer().start() }
    /** Today at 08:10 for the timetable server: the time trains are running at. */
    val clock: Clock = Clock.fixed(LocalDate.now().atTime(8, 10).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault())

    val timetable: TimetableServer by lazy { TimetableServer(0, "http://127.0.0.1:${maps.port}/maps/", clock).start() }

    fun startServers() {
        System.setProperty("talnolor.config.URL_HCI_SERVER", timetable.url)
        System.setProperty("talnolor.config.URL_NETWORK_MAPS", "http://127.0.0.1:${maps.port}/maps/")
    }

    /** Opens the map of [action] from the app's navigation; its screen once the map is set up. */
    fun openMap(activity: TalnolorApp, action: NavigationAction): MapScreen {
        action.execute(activity)
        waitFor("the map screen") { activity.getNavigation().currentScreen is MapScreen }
        val screen = activity.getNavigation().currentScreen as MapScreen
        waitFor("the map setup") { screen.viewModel.mapConfiguration.value != null }
        return screen
    }

    fun startApp(): TalnolorApp = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Runs the main looper, its clock going on with frames, until the condition holds (the servers
     * answer on other threads).
     */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            assertTrue("waited for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
