/*
 * Turns on request logging in DebugInfoActivity, then sends one StationBoard request through
 * HciService to a per-test TimetableServer. It waits until RequestLogger lists the request and
 * holds its response. The test then opens LogDetailsActivity with the id and checks the URL, the
 * HTTP method and the body. Detaching and reattaching the LogRequestFragment afterwards checks
 * that a recreated view shows the same URL.
 */
package talnolor

import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.debug.DebugInfoActivity
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer

/**
 * The request log: switched on in the debug info screen, it records what the timetable service
 * sends and gets, and the log details screen shows the recorded request.
 */
@RunWith(RobolectricTestRunner::class)
class RequestLogTest {
    /**
     * Each test instance gets its own server, which tearDown stops after the test.
     */
    private val server = TimetableServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the first non-null value of what, trying up to 100 times 50 ms apart with the main
     * looper idled before each try.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun loggedTimetableRequestShowsInLogDetails() {
        val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Logging is switched on before any request, so the request below gets recorded.
        debugInfo.findViewById<CompoundButton>(R.id.switch_debug_logging).performClick()
        assertEquals(5, debugInfo.getTabLayout().tabCount)
        // The tab at index 3, the fourth of the five tabs, is titled Libraries.
        assertEquals("Libraries", debugInfo.getTabLayout().getTabAt(3)!!.text)

        // The configuration is replaced as a whole, so only these two entries are set, pointing
        // the service at this test's server.
        MainConfig.instance = MainConfig(PreferenceStore(mapOf(
            "URL_HCI_SERVER" to server.url,
            "URL_HCI_DOCUMENT" to "/bin/mgate.exe",
        )))
        val context = RuntimeEnvironment.getApplication()
        val service = HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())
        runBlocking {
            service.executeRequest(StationBoardRequest(HciLocation(name = "Marktplatz", id = "8000003"), date = "20260105",
                time = "081000", duration = 15), SearchType.STATION_BOARD)
        }
        val logger = RequestLogger.instance
        // refreshLogsList runs on every try, so the list is reloaded until exactly one logged id
        // appears.
        val id = waitFor { logger.refreshLogsList(); logger.requestsList.value?.singleOrNull() }
        // The response is recorded after the request, so the details are opened only once it is
        // present.
        waitFor { logger.getRequest(id)?.response }

        // The log id is handed over under the logEntryTimestamp extra, as the debug list does when
        // a row is tapped.
        val details = Robolectric.buildActivity(LogDetailsActivity::class.java,
            Intent(context, LogDetailsActivity::class.java).putExtra("logEntryTimestamp", id)).setup().get()
        // The URL view can be empty at first, so the test waits for text before checking it.
        val url = waitFor { details.findViewById<TextView>(R.id.text_log_request_url)?.text?.takeIf { it.isNotEmpty() } }
        // The request goes to the configured server and document path, and the HCI method is
        // carried in the query.
        assertTrue(url.startsWith(server.url + "/bin/mgate.exe?"))
        assertTrue(url.contains("hciMethod=StationBoard"))
        assertEquals("POST", details.findViewById<TextView>(R.id.text_log_request_httpmethod).text)
        val body = waitFor { details.findViewById<TextView>(R.id.text_log_request_body).text.takeIf { it.isNotEmpty() } }
        // The body holds the station name as a quoted JSON string.
        assertTrue(body.contains("\"Marktplatz\""))

        // the request page's view made anew while the page lives on shows the request again
        val page = details.supportFragmentManager.fragments.single { it is LogRequestFragment }
        // Detaching and then attaching destroys and recreates the fragment's view while the
        // fragment instance stays in the manager.
        details.supportFragmentManager.beginTransaction().detach(page).commitNow()
        details.supportFragmentManager.beginTransaction().attach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The recreated view must show the same URL as before the detach.
        assertEquals(url.toString(), page.requireView().findViewById<TextView>(R.id.text_log_request_url).text.toString())
    }
}
