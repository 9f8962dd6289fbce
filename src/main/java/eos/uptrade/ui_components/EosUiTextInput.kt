package eos.uptrade.ui_components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import com.google.android.material.textfield.TextInputLayout

/**
 * Text field whose end icon, tint and error display follow fieldState. Direct end icon drawable
 * setters do nothing; the icon comes only from the state setups below.
 */
open class EosUiTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiTextInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    enum class State {
        NORMAL,
        SUCCESS,
        ERROR
    }

    /**
     * updateState runs only when the state actually changes. Assigning NORMAL while the state is
     * already NORMAL therefore does not run setupNormalState.
     */
    var fieldState: State = State.NORMAL
        set(value) {
            if (field != value) {
                field = value
                updateState(field)
            }
        }

    init {
        // Inflate before reading attributes, because maxLines, text and inputType all go through
        // editText, which must already exist.
        inflate(getContext(), layoutResource, this)
        context.obtainStyledAttributes(attrs, R.styleable.EosUiTextInput, defStyleAttr, 0).apply {
            this@EosUiTextInput.maxLines =
                getInt(R.styleable.EosUiTextInput_eosUiTextInputMaxLines, 1)
            val inputType = getInt(R.styleable.EosUiTextInput_android_inputType, InputType.TYPE_CLASS_TEXT)
            val multiLine = if (this@EosUiTextInput.maxLines > 1) {
                InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
            } else {
                0
            }
            // Attribute value 1 maps to SUCCESS and 2 to ERROR. Any other value, including an
            // unset attribute, maps to NORMAL.
            fieldState = getInteger(R.styleable.EosUiTextInput_eosUiTextInputStates, 0).let {
                when (it) {
                    1 -> {
                        State.SUCCESS
                    }
                    2 -> {
                        State.ERROR
                    }
                    else -> {
                        State.NORMAL
                    }
                }
            }
            this@EosUiTextInput.text = getString(R.styleable.EosUiTextInput_eosUiTextInputText)
            // This is set after maxLines, whose setter calls isSingleLine, so this combined type
            // is the one that stays. With maxLines 3 it is TYPE_CLASS_TEXT plus both multi-line
            // flags.
            editText.inputType = inputType or multiLine
            getText(R.styleable.EosUiTextInput_eosUiTextInputHintText)?.let { it ->
                hint = it
            }
            helperText = getString(R.styleable.EosUiTextInput_eosUiTextInputHelperText)
            // This goes through the setError override. Non-null text switches the state to ERROR,
            // and without the attribute the error and state are left as they are.
            getString(R.styleable.EosUiTextInput_eosUiTextInputErrorText)?.let { error = it }
            recycle()
        }
        // The inner field's own hint is made invisible, so the hint shown is the layout's.
        editText.setHintTextColor(Color.TRANSPARENT)
    }

    /**
     * This is read during construction, before subclass initializers run, so overrides must not
     * depend on subclass fields.
     */
    open val layoutResource: Int
        get() = R.layout.eos_ui_input_field_layout

    var maxLines: Int
        get() = editText.maxLines
        set(value) {
            // Any value of 1 or less, including 0 or a negative value, makes the field single
            // line.
            editText.isSingleLine = value <= 1
            editText.maxLines = value
        }

    var text: CharSequence?
        get() = editText.text
        set(value) {
            editText.setText(value)
        }

    /**
     * Defines the normal end icon mode.
     * @return The value that will be passed to [setEndIconMode] for
     * this field when it is in normal state.
     */
    open val normalEndIconMode: Int
        get() = END_ICON_CUSTOM

    /**
     * Like normalEndIconMode, this can be read from init through updateState, before subclass
     * fields are set.
     */
    open val shouldUseErrorIcon: Boolean
        get() = true

    /**
     * Sets the end icon drawable to be used as the default icon when field is in normal state.
     * @param normalEndIcon New icon drawable or null to remove it
     */
    var normalEndIcon: Drawable? = null
        set(value) {
            // The new icon is applied at once only in NORMAL state. Otherwise it is picked up by
            // the next normal or error setup.
            if (field != value) {
                field = value
                if (fieldState == State.NORMAL) {
                    updateEndIconDrawable(
                        value,
                        MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorGrey200),
                        normalEndIconMode
                    )
                }
            }
        }

    // We need to differentiate listeners set by user from internal listener
    private var normalEndIconOnClickListener: OnClickListener? = null
    /**
     * Holds the listener that super installs while an icon mode is being set.
     */
    private var endIconModeOnClickListener: OnClickListener? = null
    /**
     * The only listener ever handed to super. It forwards clicks to the mode listener or the
     * normal listener.
     */
    private var internalEndIconOnClickListener: OnClickListener? = null

    /**
     * True only while super.setEndIconMode runs, so that listeners set from inside it are routed
     * to endIconModeOnClickListener.
     */
    private var isSettingIconMode = false
    private var isChangingEndIconMode = false
    private var applyEndIconRunnable: Runnable? = null

    override fun setEndIconMode(endIconMode: Int) {
        isSettingIconMode = true
        super.setEndIconMode(endIconMode)
        isSettingIconMode = false
        // Super may have replaced the click listener during the mode change, so the internal one
        // is registered again.
        internalEndIconOnClickListener?.let {
            super.setEndIconOnClickListener(it)
        }
    }

    override fun setEndIconOnClickListener(listener: OnClickListener?) {
        // The listener is stored here. Super receives only the internal listener, at once outside
        // a mode change and otherwise after setEndIconMode.
        ensureInternalEndIconClickHandling()
        // A listener set while the icon mode is being changed belongs to that mode,
        // any other listener is the one for the normal end icon.
        if (!isSettingIconMode) {
            normalEndIconOnClickListener = listener
            super.setEndIconOnClickListener(internalEndIconOnClickListener)
        } else {
            endIconModeOnClickListener = listener
        }
    }

    /**
     * This method is overridden to do nothing, the end icon is always set per fieldState.
     */
    override fun setEndIconDrawable(endIconDrawable: Drawable?) {}

    /**
     * This method is overridden to do nothing, the end icon is always set per fieldState.
     */
    override fun setEndIconDrawable(@DrawableRes endIconResId: Int) {}

    /**
     * This method is extended to set the fieldState when setting the error.
     * Setting the error manually has the consequence the field state will be [State.ERROR]
     * and when it's set back to null the field state will be [State.NORMAL]
     */
    override fun setError(errorText: CharSequence?) {
        // Super runs first, so setupErrorState already sees this text and does not overwrite it
        // with a blank.
        super.setError(errorText)
        if (errorText != null) {
            fieldState = State.ERROR
        } else if (fieldState == State.ERROR) {
            fieldState = State.NORMAL
        }
    }

    /**
     * Concrete input fields devs may override if they have another responsibility for the normal state end-icon click.
     * @param normalEndIconClickView The "normal state" icon [View] (end-icon).
     */
    open fun dispatchNormalEndIconClick(normalEndIconClickView: View) {
        normalEndIconOnClickListener?.onClick(normalEndIconClickView)
    }

    fun ensureInternalEndIconClickHandling() {
        if (internalEndIconOnClickListener == null) {
            // Created once and reused for every later mode change.
            internalEndIconOnClickListener = OnClickListener { view ->
                endIconModeOnClickListener?.onClick(view)
                // Without a listener of the icon mode, clicks in normal state go to the normal listener
                if (endIconModeOnClickListener == null && fieldState == State.NORMAL) {
                    dispatchNormalEndIconClick(view)
                }
            }
        }
    }

    /**
     * Applies the given [drawable] and [tintList] to the custom state displayed as the end icon.
     */
    private fun applyNewEndIcon(drawable: Drawable?, tintList: ColorStateList?, mode: Int) {
        // A null drawable hides the icon by switching to END_ICON_NONE rather than keeping an
        // empty icon of the mode.
        endIconMode = if (drawable == null) END_ICON_NONE else mode
        internalUpdateEndIcon(drawable, tintList)
    }

    /**
     * Internal, final version of updating the custom end icon state. Does not take care if the icon mode change,
     * otherwise use [applyNewEndIcon].
     */
    private fun internalUpdateEndIcon(drawable: Drawable?, tintList: ColorStateList?) {
        super.setEndIconDrawable(drawable)
        // The old tint is cleared first, so a null tintList leaves the icon untinted instead of
        // keeping the previous tint.
        setEndIconTintList(null)
        tintList?.also(::setEndIconTintList)
    }

    /**
     * Applies the given [drawable] and [tintList] to the custom state displayed as the end icon.
     * If the end icon mode does not match the [mode] parameter or a mode change is still pending,
     * this is applied asynchronously by posting a [Runnable] to the UI thread.
     * Otherwise the operation is applied instantly.
     */
    private fun updateEndIconDrawable(drawable: Drawable?, tintList: ColorStateList?, mode: Int) {
        // If an update is still pending, it is dropped so that only the latest posted update runs.
        // Until it does, the icon stays hidden under END_ICON_NONE.
        if (isChangingEndIconMode || endIconMode != mode) {
            removeCallbacks(applyEndIconRunnable)
            isChangingEndIconMode = true
            endIconMode = END_ICON_NONE
            applyEndIconRunnable = Runnable {
                applyNewEndIcon(drawable, tintList, mode)
                isChangingEndIconMode = false
            }
            post(applyEndIconRunnable)
        } else {
            internalUpdateEndIcon(drawable, tintList)
        }
    }

    private fun setupNormalState() {
        val iconTintList = MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorGrey200);
        updateEndIconDrawable(normalEndIcon, iconTintList, normalEndIconMode)
    }

    private fun setupSuccessState() {
        val drawable = ContextCompat.getDrawable(context, R.drawable.eos_ui_ic_checkmark_border)
        updateEndIconDrawable(
            drawable,
            MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorSuccess),
            END_ICON_CUSTOM
        )
    }

    private fun setupErrorState() {
        if (error.isNullOrEmpty()) {
            // A blank error text keeps the error display active without a message. It re-enters
            // setError while the state is already ERROR, so nothing is set up twice.
            error = " "
        }
        val drawable: Drawable?
        val iconTintList: ColorStateList?
        val mode: Int
        // With the error icon, the end icon is removed. Otherwise the normal icon stays, tinted
        // with the error colour.
        if (shouldUseErrorIcon) {
            drawable = null
            iconTintList = null
            mode = END_ICON_NONE
        } else {
            drawable = normalEndIcon
            iconTintList = MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorError)
            mode = normalEndIconMode
        }
        updateEndIconDrawable(drawable, iconTintList, mode)
    }

    private fun updateState(newState: State) {
        // Error display is on only in ERROR state, and it is switched before the state setup runs.
        isErrorEnabled = newState == State.ERROR
        when (newState) {
            State.SUCCESS -> setupSuccessState()
            State.NORMAL -> setupNormalState()
            State.ERROR -> setupErrorState()
        }
    }

    override fun getEditText(): EditText {
        // The inflated layout must contain an EditText, or this throws.
        return super.getEditText()!!
    }

    override fun onRestoreInstanceState(savedState: Parcelable?) {
        if (savedState !is SavedState) {
            super.onRestoreInstanceState(savedState)
            return
        }
        super.onRestoreInstanceState(savedState.superState)
        // The text is restored from SavedState after the layout restores its own state.
        editText.setText(savedState.text)
    }

    override fun onSaveInstanceState(): Parcelable {
        val state = super.onSaveInstanceState()
        return SavedState(state, editText.text)
    }

    @Suppress("UNCHECKED_CAST")
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Children do not save their own state, so several instances sharing the same inflated
        // child ids cannot restore each other's text. The text travels in SavedState instead.
        dispatchFreezeSelfOnly(container as SparseArray<Parcelable?>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        dispatchThawSelfOnly(container as SparseArray<Parcelable?>)
    }

    data class SavedState(
        val superState: Parcelable?,
        val text: CharSequence?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                // The read order must match writeToParcel: super state first, then text.
                override fun createFromParcel(parcel: Parcel) = SavedState(
                    parcel.readParcelable(SavedState::class.java.classLoader),
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superState, flags)
            TextUtils.writeToParcel(text, parcel, flags)
        }
    }
}
