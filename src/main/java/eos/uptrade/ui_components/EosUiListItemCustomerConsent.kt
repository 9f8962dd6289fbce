package eos.uptrade.ui_components

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.color.MaterialColors

/**
 * A list item for a customer consent.
 * Shows a text with clickable links, an optional [EosUiSwitch]
 * and an error text below.
 *
 * ### Attributes
 * The following XML attributes can be set to change this view's appearance:
 *
 *
 * | Attribute | Default Value |
 * | - | :-: |
 * | [isEnabled][setEnabled] | `true` |
 * | [eosUiListItemCustomerConsentHasSwitch](R.attr#eosUiListItemCustomerConsentHasSwitch) | `false` |
 *
 * @see View
 */
class EosUiListItemCustomerConsent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val consentTextView: TextView
    private val consentSwitch: EosUiSwitch
    private val error: TextView

    /**
     * Gets if the switch is shown.
     */
    /**
     * Sets if the switch is shown.
     */
    var hasSwitch: Boolean
        get() = consentSwitch.isVisible
        set(value) {
            consentSwitch.isVisible = value
        }

    /**
     * Gets the consent text.
     */
    /**
     * Sets the consent text.
     */
    var text: CharSequence?
        get() = consentTextView.text
        set(value) {
            consentTextView.text = value
        }

    /**
     * Gets the error message.
     */
    /**
     * Sets the error message; it is hidden when null or blank.
     */
    var errorMessage: CharSequence?
        get() = error.text
        set(value) {
            error.text = value
            error.isVisible = !value.isNullOrBlank()
        }

    /**
     * Returns the switch when it is shown, otherwise null.
     */
    val switchView: EosUiSwitch?
        get() = if (hasSwitch) consentSwitch else null

    init {
        inflate(context, R.layout.eos_ui_list_item_customer_consent, this)
        consentTextView = findViewById(R.id.eos_ui_list_item_customer_consent_text)
        consentSwitch = findViewById(R.id.eos_ui_list_item_customer_consent_switch)
        
        // Make links clickable and tint them with the primary color
        consentTextView.movementMethod = LinkMovementMethod.getInstance()
        // The link color is resolved from the theme once, at construction, and is not updated
        // afterwards.
        consentTextView.setLinkTextColor(MaterialColors.getColor(this, R.attr.eosUiColorPrimary))

        error = findViewById(R.id.eos_ui_list_item_customer_consent_error)

        val a = context.obtainStyledAttributes(attrs, R.styleable.EosUiListItemCustomerConsent, defStyleAttr, 0)
        // hasSwitch has no field of its own. It reads and writes the switch's visibility, so the
        // getter also reflects visibility changed on the switch directly.
        hasSwitch = a.getBoolean(R.styleable.EosUiListItemCustomerConsent_eosUiListItemCustomerConsentHasSwitch, false)
        a.recycle()
    }

    /**
     * Enables or disables the switch and adjusts the opacity of the view.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A hidden switch makes switchView null, so its enabled state is left unchanged. If it is
        // shown later, it keeps whatever state it had before.
        switchView?.isEnabled = enabled
        val alpha = if (enabled) {
            resources.getFraction(R.fraction.eos_ui_alpha_enabled, 1, 1)
        } else {
            resources.getFraction(R.fraction.eos_ui_alpha_disabled, 1, 1)
        }
        // Unlike the cart item, this dims the whole view, including the switch and the error text.
        this.alpha = alpha
    }
}
