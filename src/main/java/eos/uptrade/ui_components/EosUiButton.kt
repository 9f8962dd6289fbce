/*
 * A frame layout whose whole content comes from the required eosUiButtonLayout attribute, and most
 * later behaviour branches on that layout id. The constructor wraps the context in a Material
 * theme overlay built from the default style. In the two-buttons layout it holds nested
 * EosUiButton instances: icons go to buttonTwo, and click listeners also go to buttonTwoPrimary.
 * Child views that a layout lacks stay null, and the setters use safe calls, so they do nothing
 * for those views.
 */
package eos.uptrade.ui_components

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.getResourceIdOrThrow
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * Button for showing text and an image.
 * The layout is chosen via the eosUiButtonLayout attribute.
 * With the two-buttons layout there is one clickable button via [EosUiButton]
 * and one clickable button via [EosUiButton.buttonTwo].
 */
class EosUiButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiButtonPrimaryStyle
) : FrameLayout(
    MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES),
    attrs,
    defStyleAttr
) {

    /**
     * Holds the inflated layout resource; hasImage, iconDrawable, buttonTwo() and
     * setOnClickListener compare against it.
     */
    private var layoutId = 0

    private var iconView: ImageView? = null
    private val buttonTextView: TextView?
    private val subTextView: TextView?
    private val buttonTwo: EosUiButton?
    private val buttonTwoPrimary: EosUiButton?
    private val progressbar: ProgressBar?
    private val progressbarBackground: View?

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            // hasImage is checked when the value is set. In init the icon is assigned last, after
            // text and subText, so for a layout not listed in hasImage the check sees the
            // attribute text.
            if (hasImage()) {
                if (layoutId == R.layout.eos_ui_button_two_buttons) {
                    // In the two-buttons layout the drawable is forwarded to the nested button,
                    // and this view's own icon view is left untouched.
                    buttonTwo!!.iconDrawable = value
                } else if (value != null) {
                    iconView?.setImageDrawable(value)
                    iconView?.visibility = VISIBLE
                } else {
                    iconView?.visibility = GONE
                }
            }
        }

    var isLoading: Boolean = false
        set(value) {
            field = value
            if (value) {
                progressbar?.visibility = VISIBLE
                progressbarBackground?.visibility = VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the progress views' space in the layout.
                progressbar?.visibility = INVISIBLE
                progressbarBackground?.visibility = INVISIBLE
            }
        }

    var text: CharSequence?
        get() = buttonTextView?.text
        set(value) {
            buttonTextView?.text = value
            // Null, empty or whitespace-only text hides the label.
            buttonTextView?.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        }

    var subText: CharSequence?
        get() = subTextView?.text
        set(value) {
            subTextView?.text = value
            subTextView?.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        }

    init {
        // getContext() returns the overlay-wrapped context passed to super, whereas the
        // constructor parameter named context is the unwrapped one, so theme overlay attributes
        // resolve only through this call.
        val styledAttributes = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.EosUiButton,
            defStyleAttr,
            DEF_STYLE_RES
        )
        // Throws when the attribute has no value, so the getResourceId fallback of 0 is never used
        // for inflation.
        styledAttributes.getResourceIdOrThrow(R.styleable.EosUiButton_eosUiButtonLayout)
        layoutId = styledAttributes.getResourceId(R.styleable.EosUiButton_eosUiButtonLayout, 0)
        inflate(getContext(), layoutId, this)

        iconView = findViewById(R.id.icon)
        buttonTextView = findViewById(R.id.buttonText)
        subTextView = findViewById(R.id.subtextView)
        buttonTwo = findViewById(R.id.eos_ui_button_two)
        buttonTwoPrimary = findViewById(R.id.eos_ui_button_two_primary)
        progressbar = findViewById(R.id.progressBar)
        progressbarBackground = findViewById(R.id.progressBarBG)
        clipChildren = false
        clipToPadding = false

        text = styledAttributes.getText(R.styleable.EosUiButton_eosUiButtonText)

        subText = styledAttributes.getText(R.styleable.EosUiButton_eosUiButtonSubtitle)

        // The link layout underlines the whole text. For example, "More" gets an UnderlineSpan
        // over 0 to 4.
        if (layoutId == R.layout.eos_ui_button_link_layout) {
            text = SpannableString(text).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        }

        if (layoutId == R.layout.eos_ui_button_two_buttons) {
            setupButtonTwo(
                styledAttributes.getBoolean(
                    R.styleable.EosUiButton_eosUiButtonTwoHasLeftIcon,
                    true
                )
            )
        }

        iconDrawable = styledAttributes.getDrawable(R.styleable.EosUiButton_eosUiButtonIcon)
        styledAttributes.recycle()
    }

    private fun hasImage(): Boolean {
        return when (layoutId) {
            R.layout.eos_ui_button_tertiary_icon_layout,
            R.layout.eos_ui_button_tertiary_layout,
            R.layout.eos_ui_button_two_buttons,
            R.layout.eos_ui_button_add -> true
            else -> {
                // For other layouts the icon shows only when there is no text or subtext. For
                // example, a primary button with text "Pay" returns false, and any drawable is
                // ignored.
                text.isNullOrEmpty() && subText.isNullOrEmpty()
            }
        }
    }

    /**
     * A ConstraintLayout target of 0 is the parent. With a left icon, buttonTwo is pinned to the
     * parent start and buttonTwoPrimary fills the rest to its right (width 0 with both sides
     * constrained), with a start margin of 12. Without a left icon the arrangement is mirrored,
     * with the margin on the end side.
     */
    private fun setupButtonTwo(hasLeftIcon: Boolean) {
        if (buttonTwoPrimary != null && buttonTwo != null) {
            buttonTwoPrimary.layoutParams =
                (buttonTwoPrimary.layoutParams as ConstraintLayout.LayoutParams).apply {
                    endToEnd = if (hasLeftIcon) 0 else ConstraintLayout.LayoutParams.UNSET
                    startToEnd = if (hasLeftIcon) buttonTwo.id else 0
                    endToStart = if (hasLeftIcon) ConstraintLayout.LayoutParams.UNSET else buttonTwo.id
                    startToStart = if (hasLeftIcon) ConstraintLayout.LayoutParams.UNSET else 0
                    width = 0
                    marginEnd = if (hasLeftIcon) 0 else 12
                    marginStart = if (hasLeftIcon) 12 else 0
                }
            buttonTwoPrimary.requestLayout()

            buttonTwo.layoutParams = (buttonTwo.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = if (hasLeftIcon) 0 else ConstraintLayout.LayoutParams.UNSET
                endToEnd = if (hasLeftIcon) ConstraintLayout.LayoutParams.UNSET else 0
            }
            buttonTwo.requestLayout()
        }
    }

    /**
     * Returns this for layouts other than two-buttons, so callers can configure the result without
     * checking the layout.
     */
    fun buttonTwo(): EosUiButton {
        return if (layoutId == R.layout.eos_ui_button_two_buttons) {
            buttonTwo!!
        } else this
    }

    /**
     * In the two-buttons layout the same listener goes to the primary nested button and to this
     * frame.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        if (layoutId == R.layout.eos_ui_button_two_buttons) {
            buttonTwoPrimary?.setOnClickListener(listener)
        }
        super.setOnClickListener(listener)
    }

    companion object {
        /**
         * Used both for the theme overlay in the constructor and as the fallback style in
         * obtainStyledAttributes.
         */
        private val DEF_STYLE_RES = R.style.EosUi_Widget_Button_Primary
    }
}
