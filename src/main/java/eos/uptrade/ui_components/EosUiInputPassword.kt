package eos.uptrade.ui_components

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.core.content.ContextCompat

/**
 * Text input for a password: the text is masked, and the end icon shows or hides it. An error
 * keeps that icon, tinted in the error colour, so the password can still be checked.
 */
class EosUiInputPassword @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiTextInputStyle
) : EosUiTextInput(context, attrs, defStyleAttr) {

    override val normalEndIconMode: Int
        get() = END_ICON_PASSWORD_TOGGLE

    override val shouldUseErrorIcon: Boolean
        get() = false

    init {
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        normalEndIcon = ContextCompat.getDrawable(context, R.drawable.eos_ui_ic_eye)
    }
}
