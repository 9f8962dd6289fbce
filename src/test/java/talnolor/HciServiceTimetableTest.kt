package talnolor

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val config = HciConfig(
            url = "${server.url}/bin/mgate.exe",
            hciVersion = "1.45",
            auth = HciAuthConfig("AID", "test-aid", HciAuthConfig.ChecksumType.MIC_MAC, "salt"),
            clientType = "AND",
            clientVariant = "STD",
            clientId = "TALNOLOR",
        )
        service = HciService(config, HciFactory.createHttpClient())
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
        val result = service.executeRequest(request, SearchType.TRIP_SEARCH).result as TripSearchResult
        val common = result.common!!
        val first = result.connections.first()
        assertEquals(2, result.connections.size)
        assertEquals(1, first.transferCount)
        assertEquals("080000", first.departure.departureTime)
        assertEquals("082600", first.arrival.arrivalTime)
        assertEquals(listOf("S1 31009", "U2 32019"), first.sections.map { common.products[it.journey!!.productIndex!!].name })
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
        assertEquals(listOf("081300", "081900", "082300"), board.journeys.map { it.stopInfo!!.departureTime })
        assertEquals(listOf("Westend", "Ostbahnhof", "Westend"), board.journeys.map { it.direction })
    }

    @Test
    fun methodOutsideTheDataAnswersError() = runBlocking {
        val response = service.executeRequest(HimSearchRequest(), SearchType.HIM_SEARCH)
        assertEquals(HciResultCode.METHOD_NA, response.resultCode)
    }
}
