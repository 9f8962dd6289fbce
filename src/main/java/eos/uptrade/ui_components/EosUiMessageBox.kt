/*
 * Shows a coloured message box with an icon, a message and up to two text buttons, in one of four
 * states that choose the background tint, the icon, and the colour of icon, text and buttons.
 * Setting messageBoxState, any icon or a button text reruns the matching update method, so the
 * views follow the current properties. The view is built on a context wrapped with a Material
 * theme overlay, and init reads its attributes from that context with EosUi_Widget_MessageBox as
 * the fallback style. Button visibility also changes the message's bottom margin to keep space
 * below the text when no button shows.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.color.MaterialColors
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * super gets the context returned by MaterialThemeOverlay.wrap, so this.context in init is that wrapped
 * context, not the caller's.
 */
class EosUiMessageBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiMessageBoxStyle
) : ConstraintLayout(
    MaterialThemeOverlay.wrap(
        context,
        attrs,
        defStyleAttr,
        DEF_STYLE_RES
    ),
    attrs,
    defStyleAttr
) {
    private val icon: ImageView
    private val message: TextView
    private val buttonLeft: TextView
    private val buttonRight: TextView

    /**
     * Set only in init, before messageBoxState, so the first updateState already sees it; later
     * changes to it would not reach the icon tint.
     */
    var useDefaultTint = false
        private set

    /**
     * Each icon setter calls updateIcon, but only the icon for the current state is shown; setting
     * iconError while the state is SUCCESS just stores it until the state changes.
     */
    var iconSuccess: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }
    var iconWarning: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }
    var iconError: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }
    var iconInfo: Drawable? = null
        set(value) {
            field = value
            updateIcon()
        }

    /**
     * The SUCCESS initializer does not run the setter, so colours and tint are applied only when
     * init assigns the state.
     */
    var messageBoxState = State.SUCCESS
        set(value) {
            field = value
            updateState(value)
        }

    /**
     * Empty text means the button is hidden.
     */
    var buttonLeftText: CharSequence? = ""
        set(value) {
            field = value
            updateButtons()
        }

    var buttonRightText: CharSequence? = ""
        set(value) {
            field = value
            updateButtons()
        }

    var text: CharSequence?
        get() = message.text
        set(value) {
            message.text = value
        }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        buttonLeft.isEnabled = enabled
        buttonRight.isEnabled = enabled
    }

    fun setOnClickListenerButtonLeft(listener: OnClickListener?) {
        buttonLeft.setOnClickListener(listener)
    }

    fun setOnClickListenerButtonRight(listener: OnClickListener?) {
        buttonRight.setOnClickListener(listener)
    }

    private fun updateButtons() {
        // Null and blank both hide a button: null falls to ?: true and blank gives true from
        // isBlank, so " " hides it while "OK" shows it.
        val isButtonLeftVisible = !(buttonLeftText?.let { it.isBlank() } ?: true)
        val isButtonRightVisible = !(buttonRightText?.let { it.isBlank() } ?: true)

        buttonLeft.visibility = if (isButtonLeftVisible) VISIBLE else GONE
        buttonRight.visibility = if (isButtonRightVisible) VISIBLE else GONE

        // Text is set even on a hidden button, keeping the view in step with the property.
        buttonLeft.text = buttonLeftText
        buttonRight.text = buttonRightText

        // The cast to ConstraintLayout.LayoutParams holds only while the message sits directly in
        // this ConstraintLayout.
        val params = message.layoutParams as LayoutParams
        // With no button showing, the message gets its own bottom spacing of
        // 12.pxFromDp(context); with at least one button the margin is 0.
        params.bottomMargin = if (isButtonLeftVisible || isButtonRightVisible) 0 else 12.pxFromDp(context)
        // Assigning the params back makes the message request a new layout with the changed
        // margin.
        message.layoutParams = params
    }

    private fun updateIcon() {
        icon.setImageDrawable(getIcon(messageBoxState))
    }

    private fun updateState(state: State) {
        // Tints the background shape set in init, keeping its shape.
        backgroundTintList = getMessageBoxColor(state)

        updateIcon()

        val iconAndTextColor = getIconAndTextColor(state)
        // messagebox does not always need a colored icon. in that case... don't use it
        icon.imageTintList = if (useDefaultTint) ColorStateList.valueOf(iconAndTextColor) else null
        // Message and both buttons always share one colour per state, even when the icon keeps its
        // own.
        message.setTextColor(iconAndTextColor)
        buttonLeft.setTextColor(iconAndTextColor)
        buttonRight.setTextColor(iconAndTextColor)
    }

    private fun getIcon(state: State): Drawable? {
        val icon = when (state) {
            State.SUCCESS -> iconSuccess
            State.WARNING -> iconWarning
            State.ERROR -> iconError
            State.INFO -> iconInfo
        }
        return icon
    }

    private fun getMessageBoxColor(state: State): ColorStateList {
        val color = when (state) {
            State.SUCCESS -> R.attr.eosUiColorSuccessContainer
            State.WARNING -> R.attr.eosUiColorWarningContainer
            State.ERROR -> R.attr.eosUiColorErrorContainer
            // INFO uses a grey pair instead of a container and on-container colour pair.
            State.INFO -> R.attr.eosUiColorGrey600
        }

        // MaterialColors.getColor throws when the theme does not define the attribute, so the
        // wrapped theme must define every colour attribute used here.
        return ColorStateList.valueOf(
            MaterialColors.getColor(this, color)
        )
    }

    private fun getIconAndTextColor(state: State): Int {
        val color = when (state) {
            State.SUCCESS -> R.attr.eosUiColorOnSuccessContainer
            State.WARNING -> R.attr.eosUiColorOnWarningContainer
            State.ERROR -> R.attr.eosUiColorOnErrorContainer
            State.INFO -> R.attr.eosUiColorGrey100
        }
        return MaterialColors.getColor(this, color)
    }

    enum class State {
        SUCCESS, WARNING, ERROR, INFO
    }

    companion object {
        /**
         * Used both for the overlay wrap and as the fallback style in obtainStyledAttributes, so
         * both read the same style.
         */
        private val DEF_STYLE_RES = R.style.EosUi_Widget_MessageBox
    }

    init {
        // The context held by the view, not the constructor argument, so inflation and attribute
        // lookup both see the overlay theme.
        val themedContext = this.context
        inflate(themedContext, R.layout.eos_ui_messagebox, this)
        // The shape that updateState later tints per state.
        setBackgroundResource(R.drawable.eos_ui_background_shape_rect_default)
        icon = findViewById(R.id.eos_ui_messagebox_simple_icon)
        message = findViewById(R.id.eos_ui_messagebox_text)
        buttonLeft = findViewById(R.id.eos_ui_messagebox_button_left)
        buttonRight = findViewById(R.id.eos_ui_messagebox_button_right)
        val typedArray = themedContext
            .obtainStyledAttributes(attrs, R.styleable.EosUiMessageBox, defStyleAttr, DEF_STYLE_RES)
        // getString returns null for an absent attribute; ?: "" turns it into empty text, which
        // for the buttons means hidden.
        text = typedArray.getString(R.styleable.EosUiMessageBox_android_text) ?: ""
        buttonLeftText = typedArray.getString(R.styleable.EosUiMessageBox_eosUiButtonLeftText) ?: ""
        buttonRightText = typedArray.getString(R.styleable.EosUiMessageBox_eosUiButtonRightText) ?: ""
        // Read before messageBoxState is assigned, because updateState uses it to decide on the
        // icon tint.
        useDefaultTint = typedArray.getBoolean(
            R.styleable.EosUiMessageBox_eosUiMessageBoxHasIconsDefaultTint,
            false
        )
        // Each assignment calls updateIcon against the initializer state SUCCESS; the state
        // assignment below then shows the right icon.
        iconSuccess =
            typedArray.getDrawable(R.styleable.EosUiMessageBox_eosUiMessageBoxIconSuccess)
        iconWarning =
            typedArray.getDrawable(R.styleable.EosUiMessageBox_eosUiMessageBoxIconWarning)
        iconError =
            typedArray.getDrawable(R.styleable.EosUiMessageBox_eosUiMessageBoxIconError)
        iconInfo =
            typedArray.getDrawable(R.styleable.EosUiMessageBox_eosUiMessageBoxIconInfo)
        // Maps the XML integer: 1 WARNING, 2 ERROR, 3 INFO, and 0 or any other value SUCCESS. The
        // setter runs even for SUCCESS, so colours and icon tint are applied here.
        messageBoxState = when(
            typedArray.getInteger(R.styleable.EosUiMessageBox_eosUiMessageBoxState, 0)
        ) {
            1 -> State.WARNING
            2 -> State.ERROR
            3 -> State.INFO
            else -> State.SUCCESS
        }
        typedArray.recycle()
    }
}
