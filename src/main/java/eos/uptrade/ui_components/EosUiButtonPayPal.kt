/*
 * Inflates one of three PayPal button layouts, chosen from the eosUiButtonPayPalType attribute and
 * the default locale language, and exposes text and loading state that write into the inflated
 * views. setEnabled also dims the whole view through alpha values taken from fraction resources.
 * The views are bound in init, right after inflation.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import java.util.Locale

/**
 * Button with PayPal logo and text.
 * The eosUiButtonPayPalType attribute chooses between the buy layout and the proceed layout;
 * for the German locale the proceed layout shows the logo on the right.
 *
 * To set the text for the PayPal button use [text].
 */
open class EosUiButtonPayPal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.EosUi_Widget_Button_PayPal_Buy
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned in init after inflation; reading text or isLoading before that would throw.
     */
    private lateinit var buttonTextView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressBarBackground: View

    var isLoading: Boolean = false
        set(value) {
            field = value
            if (value) {
                progressBar.visibility = VISIBLE
                progressBarBackground.visibility = VISIBLE
            } else {
                progressBar.visibility = INVISIBLE
                progressBarBackground.visibility = INVISIBLE
            }
        }

    var text: CharSequence?
        get() = buttonTextView.text
        set(value) {
            buttonTextView.text = value
        }

    init {
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.EosUiButtonPayPal, defStyleAttr, defStyleRes)
        // For example, type 1 on a device with language "de" gives the proceed layout with the
        // logo on the right, type 1 elsewhere gives the logo on the left, and 0 or any other value
        // gives the buy layout.
        val layoutId: Int = when (
            styledAttributes.getInt(
                R.styleable.EosUiButtonPayPal_eosUiButtonPayPalType,
                0
            )
        ) {
            // The locale is read once at construction, so a later locale change does not swap the
            // layout.
            1 -> if (Locale.getDefault().language == "de") R.layout.eos_ui_button_proceed_with_paypal_logo_right
            else R.layout.eos_ui_button_proceed_with_paypal_logo_left
            else -> R.layout.eos_ui_button_buy_with_paypal_logo_left
        }
        inflate(context, layoutId, this)
        buttonTextView = findViewById(R.id.buttonText)
        progressBar = findViewById(R.id.progressBar)
        progressBarBackground = findViewById(R.id.progressBarBG)
        text = styledAttributes.getText(R.styleable.EosUiButtonPayPal_eosUiButtonPayPalText)
        styledAttributes.recycle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // getFraction with base 1 returns the fraction itself, so a resource of 40% would become
        // alpha 0.4.
        alpha = resources.getFraction(
            if (enabled) R.fraction.eos_ui_alpha_enabled else R.fraction.eos_ui_alpha_disabled,
            1, 1
        )
    }
}
