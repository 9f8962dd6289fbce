/*
 * Checks the EOS text fields. Setting and clearing an error switches the field state, the password
 * field unmasks when its end icon is tapped, the search field's end icon clears its text, and a
 * listener set on a field that is already shown gets the tap. The fields with end icons are put
 * into an activity and the main looper is run before tapping, so the icon changes they post have
 * been applied.
 */
package eos.uptrade.ui_components

import android.app.Activity
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.ContextThemeWrapper
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EosUiTextInputTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_EosUi)

    @Test
    fun errorTextPutsTheFieldIntoErrorStateAndClearingItBringsItBack() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.eosUiTextInputHintText, "E-mail")
            .addAttribute(R.attr.eosUiTextInputText, "me@example.org")
            .build()
        val input = EosUiTextInput(context, attrs)
        // The hint and the text both come from the attribute set.
        assertEquals("E-mail", input.hint.toString())
        assertEquals("me@example.org", input.text.toString())

        // A non-null error moves the field to ERROR and turns on error display.
        input.error = "Required"
        assertEquals(EosUiTextInput.State.ERROR, input.fieldState)
        assertTrue(input.isErrorEnabled)

        // Setting the error to null brings back both NORMAL and the disabled error display.
        input.error = null
        assertEquals(EosUiTextInput.State.NORMAL, input.fieldState)
        assertFalse(input.isErrorEnabled)
    }

    @Test
    fun passwordStaysMaskedUntilItsEndIconIsTapped() {
        val input = EosUiInputPassword(context)
        showInActivity(input)
        input.text = "secret"
        // Runs the changes the shown field has posted, so that the end icon mode and the
        // transformation are in place.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TextInputLayout.END_ICON_PASSWORD_TOGGLE, input.endIconMode)
        // Before any tap, the text is masked by a password transformation.
        assertTrue(input.editText.transformationMethod is PasswordTransformationMethod)

        // Tapping the password-toggle end icon removes the masking.
        input.findViewById<View>(R.id.text_input_end_icon).performClick()

        assertFalse(input.editText.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun searchFieldEndIconClearsTheSearchText() {
        val field = EosUiSearchField(context)
        showInActivity(field)
        field.text = "Central station"
        shadowOf(Looper.getMainLooper()).idle()

        field.findViewById<View>(R.id.text_input_end_icon).performClick()

        // The search end icon empties the text rather than setting it to null.
        assertEquals("", field.text.toString())
    }

    @Test
    fun endIconListenerSetOnAShownFieldGetsTheTap() {
        val input = EosUiTextInput(context)
        // An end icon drawable is set first, so there is an end icon view to tap.
        input.normalEndIcon = context.getDrawable(R.drawable.eos_ui_ic_search)
        showInActivity(input)
        shadowOf(Looper.getMainLooper()).idle()
        var tapped = false
        // The listener is set only after the field is shown and the looper has run.
        input.setEndIconOnClickListener { tapped = true }

        input.findViewById<View>(R.id.text_input_end_icon).performClick()

        assertTrue(tapped)
    }

    /** Attached to a window, as on a screen, a field runs the end icon changes it posts. */
    private fun showInActivity(view: View) {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
    }
}
