/*
 * Opens the emergency contacts from the main activity's menu and works through their screens. The
 * menu item is shown only while EMERGENCY_IN_MENU is set, so each test sets it before building the
 * activity, and the config is reset afterwards. One test adds a contact, edits it and confirms
 * each save in a dialog, then reads the list rows. The other opens the photo menu, recreates the
 * activity, and checks that the sheet is gone but can be opened again. Fragment changes are
 * posted, so the main looper is run after each step.
 */
package talnolor

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.main.TalnolorApp
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The emergency contacts, opened from the app's menu (EMERGENCY_IN_MENU): a contact added, then edited. */
@RunWith(RobolectricTestRunner::class)
class EmergencyContactsTest {

    /**
     * Sets the cached static factory to null through reflection, so this test's activity gets a
     * factory bound to its own application.
     */
    @Before
    fun forgetEarlierApplication() {
        // The view model factory keeps the application of the test that first asked for it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetConfig() {
        // Removes the flag so that later tests see the config without the menu item.
        MainConfig.instance.properties.values.remove("EMERGENCY_IN_MENU")
    }

    @Test
    fun contactIsAddedAndEdited() {
        // Set before the activity is built, so that its options menu includes the Emergency item.
        MainConfig.instance.properties.values["EMERGENCY_IN_MENU"] = "1"
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val menu = shadowOf(activity).optionsMenu
        // single fails unless exactly one item has this title.
        val item = (0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Emergency" }
        activity.onOptionsItemSelected(item)
        // Runs the posted fragment transaction, so the list screen is current before the check.
        idle()
        assertTrue(activity.getNavigation().currentScreen is EmergencyContactListFragment)

        activity.findViewById<Button>(R.id.emergency_contact_button_add)!!.performClick()
        idle()
        assertEquals("New emergency contact", activity.title.toString())
        val save = activity.findViewById<Button>(R.id.emergency_contact_button_save)!!
        // Save stays disabled until both the name and the phone number have text.
        assertFalse(save.isEnabled)
        activity.findViewById<EditText>(R.id.emergency_contact_input_name)!!.setText("Mama")
        activity.findViewById<EditText>(R.id.emergency_contact_input_phonenumber)!!.setText("0301234")
        assertTrue(save.isEnabled)
        save.performClick()
        // Saving asks for confirmation; the contact is stored and listed only after the positive
        // button.
        confirm()
        // Each row is read as the name, a space, and the phone number.
        assertEquals(listOf("Mama 0301234"), rows(activity))

        val list = activity.findViewById<ListView>(R.id.emergency_contact_list)!!
        // Clicking the first row opens it for editing.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        idle()
        // The edit screen shows a different title and the stored name.
        assertEquals("Edit emergency contact", activity.title.toString())
        assertEquals("Mama", activity.findViewById<EditText>(R.id.emergency_contact_input_name)!!.text.toString())
        activity.findViewById<EditText>(R.id.emergency_contact_input_phonenumber)!!.setText("0305678")
        activity.findViewById<Button>(R.id.emergency_contact_button_save)!!.performClick()
        confirm()
        // The edit replaces the contact instead of adding a second row.
        assertEquals(listOf("Mama 0305678"), rows(activity))
    }

    @Test
    fun photoMenuClosesWhenRecreated() {
        MainConfig.instance.properties.values["EMERGENCY_IN_MENU"] = "1"
        // The controller is kept so that the activity can be recreated later.
        val controller = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val menu = shadowOf(controller.get()).optionsMenu
        controller.get().onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.single { it.title == "Emergency" })
        idle()
        controller.get().findViewById<Button>(R.id.emergency_contact_button_add)!!.performClick()
        idle()
        controller.get().findViewById<android.view.View>(R.id.emergency_contact_image_photo)!!.performClick()
        idle()
        // The sheet is found again through the current screen on each call, since recreating the
        // activity replaces the screen and its child fragment manager.
        fun sheet() = (controller.get().getNavigation().currentScreen as EmergencyContactEditFragment).childFragmentManager.findFragmentByTag("editContactIconMenu")
        assertTrue(sheet()!!.isAdded)
        // the screen turns while the sheet shows
        controller.recreate()
        idle()
        // After the recreation the sheet is no longer there.
        assertEquals(null, sheet())
        controller.get().findViewById<android.view.View>(R.id.emergency_contact_image_photo)!!.performClick()
        idle()
        // A tap on the photo opens the sheet again.
        assertTrue(sheet()!!.isAdded)
    }

    /**
     * Builds each row from the adapter rather than from the list's child views.
     */
    private fun rows(activity: TalnolorApp): List<String> {
        val list = activity.findViewById<ListView>(R.id.emergency_contact_list)!!
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
            .map { it.findViewById<TextView>(android.R.id.text1).text.toString() + " " + it.findViewById<TextView>(android.R.id.text2).text }
    }

    /**
     * Taps the positive button of the latest dialog, then runs the looper so that the save and the
     * list update are done.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
