/*
 * Checks that EosUiMessageBox takes the text colour of its state, set either as an attribute or as
 * a property, and that its buttons are hidden when they have no text.
 */
package eos.uptrade.ui_components

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EosUiMessageBoxTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun messageBoxTakesTheColoursOfItsStateAndHidesButtonsWithoutText() {
        // The state is given as the string "error" in the attribute set, and the box reads it as
        // its ERROR state.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Payment failed")
            .addAttribute(R.attr.eosUiMessageBoxState, "error")
            .build()
        val box = EosUiMessageBox(context, attrs)
        val text = box.findViewById<TextView>(R.id.eos_ui_messagebox_text)
        assertEquals("Payment failed", text.text.toString())
        // The text colour is the on-error-container colour from the theme's resources.
        assertEquals(context.getColor(R.color.eos_ui_on_error_container), text.currentTextColor)
        // No text was given for the left button, so it is GONE.
        assertEquals(View.GONE, box.findViewById<View>(R.id.eos_ui_messagebox_button_left).visibility)

        // Changing the state at run time recolours text that already exists.
        box.messageBoxState = EosUiMessageBox.State.SUCCESS
        assertEquals(context.getColor(R.color.eos_ui_on_success_container), text.currentTextColor)
    }
}
