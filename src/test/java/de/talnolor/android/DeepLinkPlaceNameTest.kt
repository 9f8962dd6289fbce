package de.talnolor.android

import android.content.Intent
import android.net.Uri
import android.os.Looper
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import talnolor.ConnectionRequestHolder
import talnolor.LocationType

/** A trip link to coordinates without a name names the place by its coordinates. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkPlaceNameTest {
    @Test
    fun coordinatesWithoutNameAreTheTargetsName() {
        Robolectric.buildActivity(TalnolorApp::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://tp?ZKOORD=1&ZX=-13404954&ZY=52520000"))).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val target = ConnectionRequestHolder.get().targetLocation
        assertEquals(LocationType.COORDINATE, target.type)
        // degrees with five digits at most, the sign told by the compass point
        assertEquals("52.52° N 13.40495° W", target.name)
    }
}
