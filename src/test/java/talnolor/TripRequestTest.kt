/*
 * Checks TripRequest's options as loaded from raw/haf_connection_options: defaults, rejected
 * values, options active only under a condition and options derived from another. A second test
 * round-trips a request through toParamString and RequestParams.parse, then swaps its direction.
 * Each test starts from a fresh request().
 */
package talnolor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The trip request with the options of raw/haf_connection_options, as the app loads them. */
@RunWith(RobolectricTestRunner::class)
class TripRequestTest {

    /**
     * Two stations as start and target and null for the third argument.
     */
    private fun request() = TripRequest(Location("Hauptbahnhof", LocationType.STATION), Location("Zoo", LocationType.STATION), null)

    @Test
    fun optionsTakeDefaultsBoundsConditionsAndDependencies() {
        val request = request()
        // With true getParam falls back to the default of an unset option; with false it gives
        // null.
        assertEquals("NORMAL", request.getParam<String>("walkSpeed", true))
        assertNull(request.getParam<String>("walkSpeed", false))

        // Values outside an option's values or bounds, or of another kind, are not taken.
        request.setParam(true, "walkSpeed", "RUNNING")
        // 61 lies outside the bounds and "10" is a string for a number option, so neither is
        // stored; 60 is then taken.
        request.setParam(true, "minChangeTime", 61)
        request.setParam(true, "minChangeTime", "10")
        assertEquals("NORMAL", request.getParam<String>("walkSpeed", true))
        assertNull(request.getParam<Int>("minChangeTime", true))
        request.setParam(true, "minChangeTime", 60)
        assertEquals(60, request.getParam<Int>("minChangeTime", true))

        // maxChangeCount counts only without directConnection.
        request.setParam(true, "maxChangeCount", 2)
        assertTrue(request.isParamActive("maxChangeCount"))
        // directConnection makes maxChangeCount inactive, and getParam then gives null though the
        // value was set.
        request.setParam(true, "directConnection", true)
        assertFalse(request.isParamActive("maxChangeCount"))
        assertNull(request.getParam<Int>("maxChangeCount", true))

        // wheelchair asks for barrier-free trips.
        request.setParam(true, "wheelchair", true)
        // baim is set from wheelchair, not directly.
        assertEquals("BARRIER_FREE", request.getParam<String>("baim", true))
    }

    @Test
    fun paramStringRestoresTheRequest() {
        val request = request()
        // Only via index 1 is filled, leaving index 0 empty.
        request.viaLocations[1] = Location("Markt", LocationType.STATION)
        request.viaDurations[1] = 5
        request.setDepart(false)
        request.requestTime = Timestamp2(20000, 8 * 60)
        request.setParam(true, "walkSpeed", "FAST")
        request.setParam(true, "bicycleCarriage", true)

        // equals compares the whole request; the lines after it check single fields that matter.
        val restored = RequestParams.parse(request.toParamString(0)) as TripRequest
        assertEquals(request, restored)
        assertEquals("Markt", restored.viaLocations[1].name)
        assertEquals(5, restored.viaDurations[1])
        assertFalse(restored.isDepart())
        assertEquals(Timestamp2(20000, 8 * 60), restored.requestTime)
        assertEquals("FAST", restored.getParam<String>("walkSpeed", true))

        // The vias move up and swap with the ends.
        restored.swapDirection()
        assertEquals("Zoo", restored.startLocation!!.name)
        assertEquals("Markt", restored.viaLocations[0].name)
        assertNull(restored.viaLocations[1])
    }
}
