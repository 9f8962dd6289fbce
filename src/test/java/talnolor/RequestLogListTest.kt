/*
 * Turns on request logging in DebugInfoActivity, then sends one StationBoard request through
 * HciService to a TimetableServer created per test. It waits for RequestLogger to list the
 * request's id and builds the row label from the logged time. The test then finds that label in
 * the debug log list under a day header. It checks that tapping the row starts LogDetailsActivity
 * with the id, and that tapping the header leaves only the header.
 */
package talnolor

import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.debug.DebugInfoActivity
import de.talnolor.app.debug.LogDetailsActivity
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timetable.TimetableServer

/**
 * The debug info's logging page lists the logged requests under their day; a request opens its
 * details, a day folds its requests away.
 */
@RunWith(RobolectricTestRunner::class)
class RequestLogListTest {
    /**
     * Created for each test instance and stopped in tearDown after every test.
     */
    private val server = TimetableServer().start()

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the first non-null value of what, checking up to 100 times 50 ms apart with the main
     * looper idled before each. It throws AssertionError when none comes.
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
    fun loggedRequestIsListedAndOpens() {
        val debugInfo = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Logging is switched on before the request is sent, so the request below gets recorded.
        debugInfo.findViewById<CompoundButton>(R.id.switch_debug_logging).performClick()

        // Replacing the whole configuration points HciService at the per-test server with its
        // document path.
        MainConfig.instance = MainConfig(PreferenceStore(mapOf("URL_HCI_SERVER" to server.url, "URL_HCI_DOCUMENT" to "/bin/mgate.exe")))
        val context = RuntimeEnvironment.getApplication()
        runBlocking {
            HciService(HciFactory.createHciConnection(context), HciFactory.createHttpClient()).executeRequest(
                StationBoardRequest(HciLocation(name = "Marktplatz", id = "8000003"), date = "20260105", time = "081000", duration = 15),
                SearchType.STATION_BOARD)
        }
        // singleOrNull keeps waiting while the list is empty and returns the id once exactly one
        // request is logged.
        val id = waitFor { RequestLogger.instance.requestsList.value?.singleOrNull() }
        val time = Timestamp2.parse(RequestLogger.instance.getLogEntry(id)!!.time)
        // The row label is the logged time down to milliseconds, in the default locale, followed
        // by " - StationBoard".
        val label = time.format("HH:mm:ss.SSS", java.util.Locale.getDefault()) + " - StationBoard"

        // the request shows under its day, the first day open
        val list = debugInfo.findViewById<RecyclerView>(R.id.list_debug_logs)
        // Measure and layout are repeated on each check, so rows that were bound after the last
        // pass become children. The wait ends once a row shows the label.
        val rows = waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 4000)
            (0 until list.childCount).map { list.getChildAt(it) as TextView }.takeIf { rows -> rows.any { it.text.toString() == label } }
        }
        // The first child is the day header, formatted with the device's date format from the
        // logged time.
        val day = rows[0]
        assertEquals(android.text.format.DateFormat.getDateFormat(context).format(time.getMillis()), day.text.toString())
        val entry = rows.first { it.text.toString() == label }
        entry.performClick()
        // nextStartedActivity returns the intent that the row's click started under Robolectric.
        val opened = shadowOf(debugInfo).nextStartedActivity
        assertEquals(LogDetailsActivity::class.java.name, opened.component!!.className)
        // The details screen receives the log id under the logEntryTimestamp extra.
        assertEquals(id, opened.getStringExtra("logEntryTimestamp"))

        // the day folds its requests away
        day.performClick()
        // The list is laid out again after the fold, so the children reflect the collapsed day.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // After folding, the day header is the only child left.
        assertEquals(listOf(day.text.toString()), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
    }
}
