package talnolor

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer
import java.time.LocalDate

/** A trip searched in the planner becomes a dynamic shortcut (usage report), which opens the planner to its target. */
@RunWith(RobolectricTestRunner::class)
class ShortcutUsageReportTest {

    @Test
    fun searchedTripBecomesDynamicShortcut() {
        MainConfig.instance.properties.values["DYNAMIC_SHORTCUTS_ENABLED"] = "1"
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val request = TripRequest(
            Location("Nordhafen", LocationType.STATION, extId = "8000002"), Location("Ostbahnhof", LocationType.STATION, extId = "8000007"),
            Timestamp2(LocalDate.now().plusDays(1).toEpochDay().toInt(), 8 * 60),
        )
        ScreenRequest.Builder().apply { connectionRequest = request }.show(activity.getNavigation())
        idle()
        activity.findViewById<View>(R.id.button_search)!!.performClick()
        waitFor { ShortcutManagerCompat.getDynamicShortcuts(activity).isNotEmpty() }

        val shortcut = ShortcutManagerCompat.getDynamicShortcuts(activity).single()
        assertEquals("Ostbahnhof", shortcut.shortLabel)
        ScreenRequest.Builder().apply { connectionRequest = TripRequest(null, null, null) }.show(activity.getNavigation())
        controller.newIntent(shortcut.intent)
        idle()
        assertEquals("Ostbahnhof", ConnectionRequestHolder.get().targetLocation.name)
        assertEquals(LocationType.CURRENT_POS, ConnectionRequestHolder.get().startLocation?.type)
        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 300) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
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
            MainConfig.instance.properties.values.remove("DYNAMIC_SHORTCUTS_ENABLED")
        }
    }
}
