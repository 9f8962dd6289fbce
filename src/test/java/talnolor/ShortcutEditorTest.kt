/*
 * Drives the app's main activity under Robolectric through the shortcut editor, then checks the
 * pinned shortcut it makes. The editor is pushed with a trip request encoded as a parameter
 * string, and its suggested name is checked, cleared and replaced before add is pressed. The
 * shortcut's intent is then handed back to the same activity. The test expects the shared
 * connection request to hold the trip's target and the trip planner stack to be current.
 */
package talnolor

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Bundle
import android.os.Looper
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.main.TalnolorApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A trip request added as a shortcut in the shortcut editor opens the trip planner with it. */
@RunWith(RobolectricTestRunner::class)
class ShortcutEditorTest {

    @Test
    fun shortcutOfTripOpensPlannerWithItsTarget() {
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val activity = controller.get()
        val request = TripRequest(Location("Marktplatz"), Location("Hauptbahnhof"), null)
        val editor = ShortcutEditorScreen().apply {
            // The editor reads its trip only from this argument key, so the key must match what
            // the screen expects.
            arguments = Bundle().apply { putString("de.talnolor.ui.screen.ShortcutEditorScreen.EXTRA_REQ_PARAMS", request.toParamString(0)) }
        }
        activity.getNavigation().pushScreen(editor, 0)
        // Runs the work posted by the push, so the editor's views exist before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Marktplatz → Hauptbahnhof", editor.nameInput.text.toString())
        editor.nameInput.setText("")
        // With an empty name the add button must stay disabled.
        assertTrue(!editor.addButton.isEnabled)
        editor.nameInput.setText("To the station")
        editor.addButton.performClick()
        // Pinning is posted to the main looper, so it is idled before the shortcut is read.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails unless exactly one shortcut was pinned.
        val shortcut = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("To the station", shortcut.shortLabel)
        // The launcher hands the running app the shortcut's intent: the planner opens with the trip to its target.
        controller.newIntent(shortcut.intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Hauptbahnhof", ConnectionRequestHolder.get().targetLocation.name)
        assertEquals(ConnectionSearch, activity.getNavigation().currentStack)
    }
}
