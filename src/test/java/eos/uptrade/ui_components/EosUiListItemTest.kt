/*
 * Checks two variants of EosUiListItem, each chosen by the default style attribute passed to the
 * constructor. The selection variant shows its texts and toggles its checkbox on a click, and
 * still calls the click listener. The stepper variant counts within the minimum and maximum from
 * its attributes, shows the count in its left icon, and reports each change.
 */
package eos.uptrade.ui_components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiListItemTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun selectionItemShowsItsTextsAndAClickTogglesItsCheckbox() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiListItemHeadline, "Monthly ticket")
            .addAttribute(R.attr.eosUiListItemSubtitle, "Zone A")
            .build()
        // The third argument picks the selection variant by its style attribute.
        val item = EosUiListItem(context, attrs, R.attr.eosUiListItemIconSelectionStyle)
        var clicks = 0
        item.setOnClickListener { clicks++ }

        assertEquals("Monthly ticket", item.findViewById<TextView>(R.id.eos_ui_list_item_headline).text.toString())
        assertEquals("Zone A", item.findViewById<TextView>(R.id.eos_ui_list_item_subtitle).text.toString())
        // The description was given no text, so it is GONE.
        assertEquals(View.GONE, item.findViewById<View>(R.id.eos_ui_list_item_description).visibility)
        assertEquals(View.VISIBLE, item.leftIconView!!.visibility)
        assertFalse(item.isChecked)

        // One click both toggles the check state and calls the listener that was set.
        item.performClick()

        assertTrue(item.isChecked)
        assertEquals(1, clicks)
    }

    @Test
    fun stepperItemCountsWithinItsRangeAndShowsTheCountInItsIcon() {
        // The allowed range is 1 to 2, so only one step up is possible.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiNumberStepperMinValue, "1")
            .addAttribute(R.attr.eosUiNumberStepperMaxValue, "2")
            .build()
        // The same class is built as the stepper variant by passing the stepper style attribute.
        val item = EosUiListItem(context, attrs, R.attr.eosUiListItemIconStepperStyle)
        val changes = mutableListOf<Int>()
        item.numberStepperListener = EosUiNumberStepper.NumberStepperListener { changes += it }
        val plus = item.numberStepper!!.findViewById<Button>(R.id.eos_ui_number_stepper_plus)
        val count = item.leftIconView!!.findViewById<TextView>(R.id.eos_ui_icon_text)
        // The icon starts at the minimum value, 1.
        assertEquals("1", count.text.toString())

        // The first click moves the count from 1 to 2, the maximum. The second click finds the
        // count at the maximum and changes nothing.
        plus.performClick()
        plus.performClick()

        // Only the one real change reaches the listener, so the list holds just 2.
        assertEquals(listOf(2), changes)
        assertEquals("2", count.text.toString())
        // The plus button is disabled once the count reaches the maximum.
        assertFalse(plus.isEnabled)
    }
}
