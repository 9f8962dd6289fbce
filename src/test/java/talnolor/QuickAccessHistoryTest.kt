/*
 * Covers two paths into the app's stored history. The first test writes two places through the
 * shared location history, marks one as a favourite and reads them back through a new
 * LocationHistoryRepository. It then starts the app with dynamic shortcuts enabled and checks the
 * published shortcut. The second test adds a trip, opens the favourites screen and marks a place
 * and the trip with long taps on the list and the trips tab. It then checks the trip planner's
 * quick access bar and the stored trip.
 */
package talnolor

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.google.android.material.tabs.TabLayout
import de.talnolor.android.R
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Favorites
import androidx.core.content.pm.ShortcutManagerCompat
import de.talnolor.app.MainConfig
import de.talnolor.data.history.ConnectionRequestHistoryRepository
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

/**
 * A place set up for quick access is stored on the device and becomes a shortcut of the app; the
 * favourites marked in the app's favourites are listed there and take the user there.
 */
@RunWith(RobolectricTestRunner::class)
class QuickAccessHistoryTest {

    @Test
    fun quickAccessPlaceIsStoredAndPublishedAsShortcut() {
        // A titled place to mark as a favourite, next to an untitled one that is neither titled
        // nor a favourite.
        val work = Location("Marktplatz", LocationType.STATION, GeoPoint(49450000, 11080000))
        val history = History.getLocationHistoryRepository()
        history.put(SmartLocation(Location("Hauptbahnhof", LocationType.STATION, GeoPoint(49446000, 11082000))))
        // The title and the current time are stored with the place. The title is what later
        // becomes the shortcut's label.
        history.put(SmartLocation(work, "Work", System.currentTimeMillis()))
        // markAsFavorite is checked to return true for the SmartLocation made from the stored
        // place.
        assertTrue(history.markAsFavorite(history.makeSmartLocation(work), true))

        // Read back from the device's storage, as after a restart.
        val stored = LocationHistoryRepository()
        assertEquals(2, stored.items.size)
        val item = stored.getItem(SmartLocation(work))!!
        assertTrue(item.isFavorite)
        assertEquals("Work", item.data.title)
        // Of the two stored places, only the titled favourite is in the quick access history.
        assertEquals(listOf("Work"), History.getQuickAccessLocationHistory().items.map { it.data.title })

        // Set before the activity starts, so the app's start publishes the shortcuts.
        MainConfig.instance.properties.values["DYNAMIC_SHORTCUTS_ENABLED"] = "1"
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(activity)
        assertEquals(listOf("Work"), shortcuts.map { it.shortLabel.toString() })
        // The shortcut's intent carries the place's identityKey, which ties it back to the stored
        // history entry.
        assertEquals(work.identityKey(), shortcuts[0].intent.getStringExtra("de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY"))
    }

    @Test
    fun favouritesMarkedAreListedAndTakeMeThere() {
        // The trip is added with a null third argument, and its two places enter the history that
        // the favourites screen lists.
        History.add(TripRequest(Location("Westend", LocationType.STATION, GeoPoint(52511000, 13345000)), Location("Flughafen", LocationType.STATION, GeoPoint(52480000, 13430000)), null))
        MainConfig.instance.properties.values["TAKEMETHERE_ENABLED"] = "1"
        // Both flags are set before the activity is built, so the trip planner shows the
        // take-me-there bar.
        MainConfig.instance.properties.values["TAKEMETHERE_BAR_PLACEMENT"] = "2"
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        Favorites.execute(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getNavigation().currentScreen is FavoritesScreen)

        // a long tap marks the place a favourite, and the trip in the trips' tab
        fun list() = activity.findViewById<ListView>(R.id.list_history)!!
        fun entries() = (0 until list().adapter.count).map { list().adapter.getItem(it).toString() }
        assertEquals(listOf("Flughafen", "Westend"), entries())
        // Position 1 is Westend in the list asserted just above. The null view and the zero id are
        // passed as given.
        list().onItemLongClickListener.onItemLongClick(list(), null, 1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // A favourite is shown with a star before its name.
        assertEquals(listOf("Flughafen", "★ Westend"), entries())
        // The TabLayout is found by position, as the first child of the first child of the history
        // tab host.
        val tabs = (activity.findViewById<ViewGroup>(R.id.tabhost_history)!!.getChildAt(0) as ViewGroup).getChildAt(0) as TabLayout
        // The tab at index 2 lists trips, shown as start → destination.
        tabs.getTabAt(2)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Westend → Flughafen"), entries())
        // The trips tab has one row, so position 0 is the Westend trip.
        list().onItemLongClickListener.onItemLongClick(list(), null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("★ Westend → Flughafen"), entries())

        // the favourite place is on the trip planner's quick access bar; the favourite trip is kept
        ConnectionSearch.execute(activity)
        shadowOf(Looper.getMainLooper()).idle()
        val takeMeThere = activity.findViewById<ViewGroup>(R.id.list_take_me_there)!!
        // Only the favourite place appears as a button on the take-me-there bar. Flughafen, which
        // is not a favourite, does not.
        assertEquals(listOf("Westend"), (0 until takeMeThere.childCount).map { (takeMeThere.getChildAt(it) as Button).text.toString() })
        // A new repository reads the stored trips, so the favourite mark is checked as it was
        // persisted.
        assertTrue(ConnectionRequestHistoryRepository().items.single().isFavorite)
    }
}
