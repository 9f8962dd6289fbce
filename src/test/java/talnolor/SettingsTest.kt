/*
 * Each test opens the settings from TalnolorApp through openSettings after setting configuration
 * flags. The first test picks the third entry of the main stack dialog and checks both the stored
 * stack tag and the button's description. The second test limits the choices so that none
 * describes the current stack, and the description is hidden. The third test answers the push data
 * dialog with its negative button and checks that no user agreement is stored.
 */
package talnolor

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.main.TalnolorApp
import de.talnolor.ui.view.SettingsButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The settings screen, opened from the app's menu: the stack the app opens with, the push data. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun mainStackChosenInSettingsIsKept() {
        // Set before the activity starts, so the settings show the main stack button.
        MainConfig.instance.properties.values["SETTINGS_MAIN_STACK"] = "1"
        val activity = openSettings()

        val button = activity.findViewById<SettingsButton>(R.id.button_settings_main_stack)!!
        val description = button.findViewById<TextView>(R.id.text_description_settings_button)
        // Before any choice, the description names the home stack.
        assertEquals(activity.getString(R.string.haf_nav_title_home), description.text.toString())

        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView
        // The row view at index 2 is built from the adapter and clicked at position 2. The tag and
        // title checked below show that it is the station table.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 2)
        shadowOf(Looper.getMainLooper()).idle()

        // The chosen stack is stored as a tag that the base activity reads back.
        assertEquals("station_table", TalnolorBaseActivity.getMainStackTag())
        assertEquals(activity.getString(R.string.haf_nav_title_stationtable), description.text.toString())
    }

    @Test
    fun settingsOpenWhenTheMainStackIsNotAmongTheChoices() {
        MainConfig.instance.properties.values["SETTINGS_MAIN_STACK"] = "1"
        // Two choices separated by a colon, neither of them home. The home stack, whose title the
        // first test sees as the default, therefore has no entry to describe.
        MainConfig.instance.properties.values["SETTINGS_MAIN_STACK_VALUES"] = "connection_search:station_table"
        val activity = openSettings()

        val button = activity.findViewById<SettingsButton>(R.id.button_settings_main_stack)!!
        // With no matching choice, the description view is hidden instead of left blank.
        assertEquals(View.GONE, button.findViewById<TextView>(R.id.text_description_settings_button).visibility)
    }

    @Test
    fun keepingPushDataGivesNoAgreement() {
        // The agreement flag makes the push button ask, through an AlertDialog, whether to give
        // it.
        MainConfig.instance.properties.values["PUSH_USER_AGREEMENT_REQUIRED"] = "1"
        val activity = openSettings()

        activity.findViewById<SettingsButton>(R.id.button_settings_push)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Declining in the dialog leaves no agreement stored in the shared preferences.
        assertFalse(SharedPrefsHelper.hasUserAgreed(activity))
    }

    /** The app's start, then the settings from the menu. */
    private fun openSettings(): TalnolorApp {
        val activity = Robolectric.buildActivity(TalnolorApp::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        Settings.execute(activity)
        // Idling runs the navigation that Settings.execute posted, before the current screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getNavigation().currentScreen is SettingsFragment)
        return activity
    }
}
