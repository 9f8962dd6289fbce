package talnolor

import android.content.Intent
import android.os.Looper
import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.app.MainConfig
import de.talnolor.data.history.History
import de.talnolor.data.history.LocationHistoryRepository
import de.talnolor.data.history.SmartLocation
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A place set up for quick access is stored on the device and becomes a shortcut of the app. */
@RunWith(RobolectricTestRunner::class)
class QuickAccessHistoryTest {

    @Test
    fun quickAccessPlaceIsStoredAndPublishedAsShortcut() {
        val work = Location("Marktplatz", LocationType.STATION, GeoPoint(49450000, 11080000))
        val history = History.getLocationHistoryRepository()
        history.put(SmartLocation(Location("Hauptbahnhof", LocationType.STATION, GeoPoint(49446000, 11082000))))
        history.put(SmartLocation(work, "Work", System.currentTimeMillis()))
        assertTrue(history.markAsFavorite(history.makeSmartLocation(work), true))

        // Read back from the device's storage, as after a restart.
        val stored = LocationHistoryRepository()
        assertEquals(2, stored.items.size)
        val item = stored.getItem(SmartLocation(work))!!
        assertTrue(item.isFavorite)
        assertEquals("Work", item.data.title)
        assertEquals(listOf("Work"), History.getQuickAccessLocationHistory().items.map { it.data.title })

        MainConfig.instance.properties.values["DYNAMIC_SHORTCUTS_ENABLED"] = "1"
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(activity)
        assertEquals(listOf("Work"), shortcuts.map { it.shortLabel.toString() })
        assertEquals(work.identityKey(), shortcuts[0].intent.getStringExtra("de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY"))
    }
}
