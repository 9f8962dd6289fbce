/*
 * Calls the app's HCI services directly, without an activity, against a local timetable server
 * whose URL the companion puts into the config. Each service is built anew from HciFactory's
 * connection and HTTP client, and loadServerInfo runs before every test. Suspending calls are made
 * blocking with runBlocking. The tests cover trip search, later pages, reconstruction, search on a
 * ridden journey, journey details and matching, sharing, and location match, nearby and details.
 * Most trip tests start from the same request, from Nordhafen to Ostbahnhof at 08:00, so they can
 * compare the same first connection.
 */
package talnolor

import de.talnolor.data.JourneyHandle
import de.talnolor.data.JourneySection
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timetable.TimetableServer

/**
 * The planner's timetable services, configured by the app's config pointed at the local timetable
 * server, ask it and give its computed answers as the app's model.
 */
@RunWith(RobolectricTestRunner::class)
class PlannerServicesTest {
    private val context get() = RuntimeEnvironment.getApplication()

    private fun connectionService() = HciConnectionService(HciFactory.createHciConnection(context), HciFactory.createHttpClient(), HciAccessConfig(context, null))

    private fun journeyService() = HciJourneyService(HciFactory.createHciConnection(context), HciFactory.createHttpClient())

    /**
     * The extIds are the station ids the server knows; the names are what its answers show.
     */
    private fun station(name: String, id: String) = Location(name, LocationType.STATION, extId = id)

    /** Nordhafen to Ostbahnhof on 2026-01-05 from 08:00. */
    private fun tripRequest() = TripRequest(
        station("Nordhafen", "8000002"), station("Ostbahnhof", "8000007"),
        Timestamp2(LocalDate.of(2026, 1, 5).toEpochDay().toInt(), 8 * 60),
    )

    /** The products a request offers, as the app's start loads them from the server info. */
    @Before
    fun loadServerInfo() {
        // The result is discarded; the tests rely only on the call having run.
        runBlocking { ServerInfoService(HciFactory.createHciConnection(context), HciFactory.createHttpClient(), context).serverInfo(ServerInfoOptions(loadProductFilters = true)) }
    }

    private fun tripSearch(request: TripRequest) = runBlocking {
        // A null scroll context asks for the first page; HciConnectionData keeps the request with
        // the result for later paging.
        HciConnectionData(request, connectionService().tripSearch(request, null))
    }

    @Test
    fun tripSearchGivesConnectionsWithTheirSections() {
        val found = tripSearch(tripRequest())
        val first = found.getConnection(0)
        // Three connections, leaving at 08:00, 08:20 and 08:40, as the check of connections 1 and
        // 2 below confirms.
        assertEquals(3, found.getConnectionCount())
        assertEquals("08:00:00", first.getDeparture().departureTime.toString())
        assertEquals("08:26:00", first.getArrival().arrivalTime.toString())
        assertEquals(listOf("S1 31009", "U2 32019"), first.sections.map { it.name })
        // Section 1 is the U2 ride, and it starts at Marktplatz, where the change from S1 takes
        // place.
        assertEquals("Marktplatz", first.getSection(1).getDeparture().location.name)
        assertEquals(listOf("08:20:00", "08:40:00"), (1..2).map { found.getConnection(it).getDeparture().departureTime.toString() })
    }

    @Test
    fun laterConnectionsFollowTheFormerOnes() = runBlocking {
        val found = tripSearch(tripRequest())
        // The later page is fetched with the first result's own request and scroll context, then
        // merged into it.
        found.mergeResult(connectionService().tripSearch(found.requestParams, found.laterScrollContext), true, false)
        // Three plus three gives six, and index 3, the first connection of the new page, leaves at
        // 09:00.
        assertEquals(6, found.getConnectionCount())
        assertEquals("09:00:00", found.getConnection(3).getDeparture().departureTime.toString())
    }

    @Test
    fun connectionIsRebuiltFromItsContext() = runBlocking {
        val connection = tripSearch(tripRequest()).getConnection(0)
        // The connection's reconstruction key is parsed back into a request; an equal checksum
        // shows the same connection was rebuilt.
        val rebuilt = connectionService().reconstructConnection(TripRequest.fromLegacyString(connection.reconstructionKey), false, null)!!
        assertEquals(connection.getChecksum(), rebuilt.getChecksum())
        assertEquals(listOf("S1 31009", "U2 32019"), rebuilt.sections.map { it.name })
    }

    @Test
    fun searchOnTripGoesOnFromTheJourneyRidden() = runBlocking {
        // Section 0 is the S1 ride, whose journey handle is used for the details fetch.
        val ride = tripSearch(tripRequest()).getConnection(0).getSection(0) as JourneySection
        val journey = journeyService().fetchJourneyDetails(ride.journey.handle!!).single()
        // With the ridden journey attached, the search continues from that ride and finds the same
        // sections and the same 08:26 arrival.
        val request = tripRequest().apply { this.journey = journey }
        val onward = HciConnectionData(request, connectionService().tripSearch(request, null)).getConnection(0)
        assertEquals(listOf("S1 31009", "U2 32019"), onward.sections.map { it.name })
        assertEquals("08:26:00", onward.getArrival().arrivalTime.toString())
    }

    @Test
    fun journeyDetailsGiveTheJourneysStops() = runBlocking {
        val journey = journeyService().fetchJourneyDetails(JourneyHandle(JourneyHandle.Source.HCI, "1|S1|31009|20260105")).single()
        assertEquals("S1 31009", journey.name)
        // The journey's four stops come in order; Marktplatz is index 2.
        assertEquals(listOf("Nordhafen", "Talnolor Hauptbahnhof", "Marktplatz", "Südpark"), journey.stops!!.map { it.location.name })
        assertEquals("2026-01-05", journey.stops!!.departure.toString())
        // The train reaches Marktplatz at 08:08, as the shared text shows, and leaves it at 08:09.
        assertEquals("08:09:00", journey.stops!![2].departureTime.toString())
    }

    @Test
    fun journeyMatchFindsTheTrainByNumber() = runBlocking {
        // Minute 0 together with ignoreTime matches the train at any time of that day.
        val day = Timestamp2(LocalDate.of(2026, 1, 5).toEpochDay().toInt(), 0)
        val found = journeyService().journeyMatchRequest(MatchInput("31009", day, ignoreTime = true))
        assertEquals(listOf("S1 31009"), found.map { it.journey.name })
        // The previous and next stops are the first and last stops of the journey checked above.
        assertEquals("Nordhafen", found[0].prevStop!!.location.name)
        assertEquals("Südpark", found[0].nextStop!!.location.name)
    }

    @Test
    fun tripIsSharedAsTextAndLink() = runBlocking {
        val connection = tripSearch(tripRequest()).getConnection(0)
        val shared = HciShareService(HciFactory.createHciConnection(context), HciFactory.createHttpClient()).shareTripRequest(connection, ShareMode.SMS)
        // One line per section, joined by a newline; the U2 leaves Marktplatz at 08:19, eleven
        // minutes after the S1 arrives.
        assertEquals("S1 31009: Nordhafen 08:00 - Marktplatz 08:08\nU2 32019: Marktplatz 08:19 - Ostbahnhof 08:26", shared.text)
        // The link must point at the local server's trip path and carry the context as its query.
        assertEquals(true, shared.url!!.startsWith(server.url + "/trip?ctx="))
    }

    private fun locationService() = LocationService(HciFactory.createHciConnection(RuntimeEnvironment.getApplication()), HciFactory.createHttpClient())

    @Test
    fun locationMatchGivesStationsByName() = runBlocking {
        val found = locationService().searchLocations(LocationMatchRequest(Location("hafen")))
        // Both names contain "hafen"; the server must return them in this order.
        assertEquals(listOf("Flughafen", "Nordhafen"), found.map { it.name })
        assertEquals(LocationType.STATION, found[0].type)
        assertEquals("8000008", found[0].extId)
        // The coordinates are integer millionths of a degree, so 52_480_000 stands for 52.48°.
        assertEquals(GeoPoint(52_480_000, 13_430_000), found[0].geoPoint)
    }

    @Test
    fun locationsNearAPositionComeNearestFirst() = runBlocking {
        val near = Location("here", LocationType.COORDINATE, GeoPoint(52_517_000, 13_390_000))
        val found = locationService().geoPositionLocations(LocationRequest(LocationRef(near, radius = 2000)))
        // The position is given as a coordinate location with a radius of 2000; the stations come
        // back nearest first.
        assertEquals(listOf("Marktplatz", "Rathaus", "Talnolor Hauptbahnhof"), found.map { it.name })
    }

    @Test
    fun locationDetailsGiveTheLinesServingAStation() = runBlocking {
        val station = Location("Marktplatz", LocationType.STATION, extId = "8000003")
        val details = locationService().locationDetails(station, null, false)!!
        // The two lines that serve Marktplatz are the S1 and U2 of the trip tests above.
        assertEquals(listOf("S1", "U2"), details.products.map { it.name })
    }

    companion object {
        private lateinit var server: TimetableServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TimetableServer().start()
            // The URL exists only after start(), and it must be in place before the first service
            // reads the config.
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
