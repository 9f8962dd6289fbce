/*
 * Each test starts its own timetable server, puts a new MainConfig built on a PreferenceStore
 * pointing at it in place, and creates an HciService. Requests go through executeRequest together
 * with their SearchType. The result is then cast to the type that search returns, and the checks
 * read it. Trip results refer to products and locations by index into their common tables, so the
 * checks look names up there.
 */
package talnolor

import de.talnolor.app.MainConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timetable.TimetableServer

/**
 * The app's timetable service asks the local timetable server and reads its computed answers.
 */
@RunWith(RobolectricTestRunner::class)
class HciServiceTimetableTest {
    private lateinit var server: TimetableServer
    private lateinit var service: HciService

    @Before
    fun setUp() {
        server = TimetableServer().start()
        // The shared MainConfig.instance is replaced before HciService is built, so this service's
        // requests go to this test's server.
        MainConfig.instance = MainConfig(PreferenceStore(mapOf(
            "URL_HCI_SERVER" to server.url,
            "URL_HCI_DOCUMENT" to "/bin/mgate.exe",
            "HCI_VALIDATION" to "MICMAC",
            "HCI_CHECKSUM" to "salt",
            "HCI_AID" to "test-aid",
        )))
        service = HciService(HciFactory.createHciConnection(RuntimeEnvironment.getApplication()), HciFactory.createHttpClient())
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun tripSearchFindsConnectionWithChange() = runBlocking {
        val request = TripSearchRequest(
            startLocations = listOf(HciLocation(name = "Nordhafen", id = "8000002")),
            targetLocations = listOf(HciLocation(name = "Ostbahnhof", id = "8000007")),
            date = "20260105",
            time = "080000",
            count = 2,
        )
        // The cast fixes the expected result type; any other type throws ClassCastException and
        // fails the test.
        val result = service.executeRequest(request, SearchType.TRIP_SEARCH).result as TripSearchResult
        val common = result.common!!
        val first = result.connections.first()
        assertEquals(2, result.connections.size)
        assertEquals(1, first.transferCount)
        assertEquals("080000", first.departure.departureTime)
        assertEquals("082600", first.arrival.arrivalTime)
        // Each section names its product only by productIndex into common.products; the first
        // connection's sections resolve to the S1 and the U2.
        assertEquals(listOf("S1 31009", "U2 32019"), first.sections.map { common.products[it.journeyRequest!!.productIndex!!].name })
        // Locations work the same way: section 1, the U2, departs at the location whose index
        // points to Marktplatz.
        assertEquals("Marktplatz", common.locations[first.sections[1].departure.locationIndex].name)
        // the next one leaves after the first
        assertEquals("082000", result.connections[1].departure.departureTime)
    }

    @Test
    fun stationBoardListsDeparturesInWindow() = runBlocking {
        val request = StationBoardRequest(
            location = HciLocation(name = "Marktplatz", id = "8000003"),
            date = "20260105",
            time = "081000",
            duration = 15,
        )
        val board = service.executeRequest(request, SearchType.STATION_BOARD).result as HciServiceResultStationBoard
        // The board starts at 08:10 with duration 15; all three departures, 08:13, 08:19 and
        // 08:23, lie before 08:25.
        assertEquals(listOf("081300", "081900", "082300"), board.journeys.map { it.stopInfo!!.departureTime })
        assertEquals(listOf("Westend", "Ostbahnhof", "Westend"), board.journeys.map { it.direction })
    }

    @Test
    fun methodOutsideTheDataAnswersError() = runBlocking {
        val response = service.executeRequest(RatingSearchRequest(), SearchType.RATING_SEARCH)
        // Only the response's result code is read, since this request asks for a method the
        // server's data does not cover.
        assertEquals(HciResultCode.METHOD_NA, response.resultCode)
    }
}
