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
 * The planner's timetable services ask the local timetable server and give its computed answers
 * as the app's model.
 */
@RunWith(RobolectricTestRunner::class)
class PlannerServicesTest {
    private lateinit var server: TimetableServer

    @Before
    fun setUp() {
        server = TimetableServer().start()
        MainConfig.instance = MainConfig(PreferenceStore(mapOf(
            "URL_HCI_SERVER" to server.url,
            "URL_HCI_DOCUMENT" to "/bin/mgate.exe",
            "HCI_VALIDATION" to "MICMAC",
            "HCI_CHECKSUM" to "salt",
            "HCI_AID" to "test-aid",
        )))
    }

    @After
    fun tearDown() = server.stop()

    private fun locationService() = LocationService(HciFactory.createHciConnection(RuntimeEnvironment.getApplication()), HciFactory.createHttpClient())

    @Test
    fun locationMatchGivesStationsByName() = runBlocking {
        val found = locationService().searchLocations(LocationMatchRequest(Location("hafen")))
        assertEquals(listOf("Flughafen", "Nordhafen"), found.map { it.name })
        assertEquals(LocationType.STATION, found[0].type)
        assertEquals("8000008", found[0].extId)
        assertEquals(GeoPoint(52_480_000, 13_430_000), found[0].geoPoint)
    }

    @Test
    fun locationsNearAPositionComeNearestFirst() = runBlocking {
        val near = Location("here", LocationType.COORDINATE, GeoPoint(52_517_000, 13_390_000))
        val found = locationService().geoPositionLocations(LocationRequest(LocationRef(near, radius = 2000)))
        assertEquals(listOf("Marktplatz", "Rathaus", "Talnolor Hauptbahnhof"), found.map { it.name })
    }

    @Test
    fun locationDetailsGiveTheLinesServingAStation() = runBlocking {
        val station = Location("Marktplatz", LocationType.STATION, extId = "8000003")
        val details = locationService().locationDetails(station, null, false)!!
        assertEquals(listOf("S1", "U2"), details.products.map { it.name })
    }
}
