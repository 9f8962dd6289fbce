/*
 * Checks that a trip options profile goes through CloudProfileCodec to JSON and back with its
 * name, creation time, typed parameters and products intact, and that JSON missing required fields
 * is rejected.
 */
package talnolor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Profile sync: a trip options profile goes to the cloud as JSON and comes back the same. */
@RunWith(RobolectricTestRunner::class)
class CloudProfileCodecTest {
    @Test
    fun profileOptionsSurviveTheCloudJson() {
        // The options start empty and then get a string, an int and a boolean, one parameter of
        // each type.
        val options = TripRequest(null, null, null)
        options.setParam(true, "walkSpeed", "FAST")
        options.setParam(true, "maxChangeCount", 2)
        options.setParam(true, "bicycleCarriage", true)
        val codec = CloudProfileCodec()

        // The creation time goes in as a millisecond Long and must come back exactly.
        val json = codec.encode(Profile("p1", "Bike", options, 1700000000000L))
        val profile = codec.decode(json)

        assertEquals("Bike", profile.name)
        assertEquals(1700000000000L, profile.createTime)
        // Each parameter is read back with its own type, so a value that changed type would not
        // compare equal.
        assertEquals("FAST", profile.requestParams.getParam<String>("walkSpeed", true))
        assertEquals(2, profile.requestParams.getParam<Int>("maxChangeCount", true))
        assertEquals(true, profile.requestParams.getBoolean("bicycleCarriage"))
        // Products are compared by their string form, since the objects themselves are not
        // compared.
        assertEquals(options.getProducts().toString(), profile.requestParams.getProducts().toString())
        // JSON holding only a name throws ParseException instead of giving a partial profile.
        assertThrows(ProfileSerializer.ParseException::class.java) { codec.decode("""{"name":"Bike"}""") }
    }
}
