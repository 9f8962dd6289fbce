/*
 * Builds a full-width zone text input whose keyboard type and character filter come from a zone
 * type string, with typing capped at the maximum length. isContentValid checks the current text
 * length against the inclusive min..max range and treats missing text as valid.
 */
package de.rendavia.mticket.view.edittext.zone

import android.content.Context
import android.text.InputFilter
import android.view.ViewGroup
import androidx.annotation.StringRes
import eos.uptrade.ui_components.EosUiTextInput

class EosUiZoneTextInput(
    context: Context,
    @StringRes hint: Int,
    prefillText: String,
    inputType: String,
    private val minInputLength: Int,
    private val maxInputLength: Int
) : EosUiTextInput(context) {

    /**
     * Unrecognised type strings fall back to ALPHANUMERIC, which lets every character through.
     */
    private val fieldType: ZoneInputType = ZoneInputType.valueOfWithDefault(inputType)

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(0, 8, 0, 8)

        editText.inputType = fieldType.toEditTextModifier()
        // The filters run in array order, so the type check sees each edit before the length cap.
        editText.filters = arrayOf(
            ZoneTypeInputFilter(fieldType),
            InputFilter.LengthFilter(maxInputLength)
        )

        text = prefillText
        setHint(hint)
    }

    /**
     * check if input is valid or not
     *
     * @return true if valid
     */
    fun isContentValid(): Boolean {
        val text: CharSequence = text ?: return true

        // The bounds are inclusive: with min 2 and max 4, "AB" and "ABCD" pass while "A" fails.
        return text.length in minInputLength..maxInputLength
    }
}
