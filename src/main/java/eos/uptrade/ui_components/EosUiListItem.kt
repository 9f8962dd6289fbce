/*
 * Builds a configurable list row from XML attributes: a headline with optional subtitles, labels,
 * description and error text, plus one optional start element (icon or avatar) and one optional
 * end element (image, checkbox, number stepper, progress bar or switch). The constructor reads the
 * end type first, because it decides which layout is inflated, then creates or finds the end view,
 * then the start view, and finally applies the text attributes through the public properties.
 * Start and end types are fixed once built. Text setters hide their view when the text is blank.
 * The checked state of the checkbox or switch is driven by clicks on the whole row and kept across
 * instance-state save and restore.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors
import kotlin.annotation.AnnotationRetention.SOURCE
import kotlinx.parcelize.Parcelize

class EosUiListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val headlineView: TextView
    private val subtitleView: TextView
    private val subtitleSecondaryView: TextView
    private val labelView: TextView
    private val labelSecondaryView: TextView
    private val error: TextView
    private val descriptionView: TextView
    /**
     * Nullable because it is looked up with findViewById. END_TYPE_IMAGE, END_TYPE_SELECTION,
     * END_TYPE_STEPPER and END_TYPE_TOGGLE add their view with !!, so the inflated layout must
     * contain it for those types.
     */
    private val containerRight: LinearLayout?
    private val containerLeft: FrameLayout?
    var avatarView: EosUiAvatar? = null
        private set
    var leftIconView: EosUiIcon? = null
        private set
    var rightIconView: ImageView? = null
        private set
    var switch: EosUiSwitch? = null
        private set
    /**
     * Stays private, so callers read and change its state only through isChecked.
     */
    private var checkbox: CheckBox? = null
    var progressBar: EosUiProgressbar? = null
        private set
    var numberStepper: EosUiNumberStepper? = null
        private set
    /**
     * Read once in the constructor and compared against the companion constants. Changing the
     * start or end element therefore needs a new instance.
     */
    val startType: Int
    val endType: Int

    @EosUiListItemHeadlineStyle
    var headlineStyle = HEADLINE_STYLE_NORMAL
        set(headlineStyle) {
            field = headlineStyle
            updateTextAppearance()
        }
    var hasBorder = false
        set(hasBorder) {
            field = hasBorder
            setBorder(hasBorder)
        }

    var isChecked: Boolean
        get() {
            // Returns false for every end type without a checkbox or switch, so SavedState stores
            // false for those rows.
            if (endType == END_TYPE_SELECTION && checkbox != null) {
                return checkbox!!.isChecked
            } else if (endType == END_TYPE_TOGGLE && switch != null) {
                return switch!!.isChecked
            }
            return false
        }
        set(isChecked) {
            // Does nothing for other end types, so restoring a saved true on a row without a
            // checkbox or switch is harmless.
            if (endType == END_TYPE_SELECTION) {
                checkbox?.isChecked = isChecked
            } else if (endType == END_TYPE_TOGGLE) {
                switch?.isChecked = isChecked
            }
        }
    var description: CharSequence?
        get() = descriptionView.text
        set(description) {
            descriptionView.text = description
            // Null, empty and whitespace-only text all hide the view, so it takes no space in the
            // row. The same rule holds for error, headline, labels and subtitles.
            descriptionView.visibility = if (!description.isNullOrBlank()) VISIBLE else GONE
        }
    var errorMessage: CharSequence?
        get() = error.text
        set(errorMessage) {
            error.text = errorMessage
            error.visibility = if (!errorMessage.isNullOrBlank()) VISIBLE else GONE
        }
    /**
     * Read on every stepper change, not captured at construction, so it may be assigned or
     * replaced at any time after the view is built.
     */
    var numberStepperListener: EosUiNumberStepper.NumberStepperListener? = null
    var headlineText: CharSequence?
        get() = headlineView.text
        set(headline) {
            headlineView.text = headline
            headlineView.visibility = if (!headline.isNullOrBlank()) VISIBLE else GONE
        }

    fun setHeadlineTextRes(@StringRes headline: Int) {
        headlineText = context.getText(headline)
    }

    var label: CharSequence?
        get() = labelView.text
        set(label) {
            labelView.text = label
            labelView.visibility = if (!label.isNullOrBlank()) VISIBLE else GONE
        }
    var labelSecondary: CharSequence?
        get() = labelSecondaryView.text
        set(labelSecondary) {
            labelSecondaryView.text = labelSecondary
            labelSecondaryView.visibility = if (!labelSecondary.isNullOrBlank()) VISIBLE else GONE
        }
    var subtitleText: CharSequence?
        get() = subtitleView.text
        set(text) {
            subtitleView.text = text
            subtitleView.visibility = if (!text.isNullOrBlank()) VISIBLE else GONE
        }
    var subtitleMaxLines: Int
        get() = subtitleView.maxLines
        set(subtitleMaxLines) {
            subtitleView.maxLines = subtitleMaxLines
        }
    var subtitleSecondary: CharSequence?
        get() = subtitleSecondaryView.text
        set(text) {
            subtitleSecondaryView.text = text
            subtitleSecondaryView.visibility = if (!text.isNullOrBlank()) VISIBLE else GONE
        }
    var subtitleSecondaryMaxLines: Int
        get() = subtitleSecondaryView.maxLines
        set(subtitleSecondaryMaxLines) {
            subtitleSecondaryView.maxLines = subtitleSecondaryMaxLines
        }
    var endGuidelinePercentage = 0.8f

    private fun initTransitiveAvatarAttributes(a: TypedArray) {
        // Icon, image and initials are applied in that order and each overwrites avatarData. If
        // all three are given, initials win; if only icon and image are given, the image wins.
        val icon = a.getDrawable(R.styleable.EosUiListItem_eosUiAvatarIcon)
        if (icon != null) avatarView?.avatarData = AvatarData.Icon(icon)
        val image = a.getDrawable(R.styleable.EosUiListItem_eosUiAvatarImage)
        if (image != null) avatarView?.avatarData = AvatarData.Image(image)
        val initials = a.getString(R.styleable.EosUiListItem_eosUiAvatarInitials)
        if (initials != null) avatarView?.avatarData = AvatarData.Initials(initials)
        val initialsColorStateList = a.getColorStateList(R.styleable.EosUiListItem_eosUiAvatarInitialsTextColor)
        if (initialsColorStateList != null) avatarView?.initialsTextColor = initialsColorStateList
        val iconColorStateList = a.getColorStateList(R.styleable.EosUiListItem_eosUiAvatarIconTint)
        if (iconColorStateList != null) avatarView?.iconTintColorStateList = iconColorStateList
        val bgColorStateList = a.getColorStateList(R.styleable.EosUiListItem_eosUiAvatarBG)
        if (bgColorStateList != null) avatarView?.backgroundTintColorStateList = bgColorStateList
        // Loading is always passed on, defaulting to false when the attribute is absent.
        val loading = a.getBoolean(R.styleable.EosUiListItem_eosUiAvatarLoading, false)
        avatarView?.setIsLoading(loading)
    }

    private fun initTransitiveIconAttributes(a: TypedArray) {
        val icon = a.getDrawable(R.styleable.EosUiListItem_eosUiIcon)
        if (icon != null) {
            leftIconView?.setIconDrawable(icon)
        }
        // The secondary subtitle is read straight from the TypedArray because the
        // subtitleSecondary property is only assigned later in the constructor.
        val type = a.getInt(R.styleable.EosUiListItem_eosUiIconType, EosUiIcon.TYPE_NORMAL)
        // with a secondary subtitle, a normal icon is replaced by a large one
        if (type == EosUiIcon.TYPE_NORMAL && !a.getText(R.styleable.EosUiListItem_eosUiListItemSubtitleSecondary).isNullOrBlank())
            leftIconView?.setType(EosUiIcon.TYPE_LARGE)
        else
            leftIconView?.setType(type)
        val text = a.getString(R.styleable.EosUiListItem_eosUiIconText)
        if (text != null) {
            leftIconView?.setText(text)
        }
        val iconTint = a.getColorStateList(R.styleable.EosUiListItem_eosUiIconTint)
        if (iconTint != null) leftIconView?.setTintColorStateList(iconTint)
        val iconBackgroundTint = a.getColorStateList(R.styleable.EosUiListItem_eosUiIconBackgroundTint)
        if (iconBackgroundTint != null) leftIconView?.backgroundTintList = iconBackgroundTint
    }

    private fun initTransitiveProgressBarAttributes(a: TypedArray) {
        // Without the attribute the bar is linear.
        val type = a.getInt(R.styleable.EosUiListItem_eosUiProgressbarType, EosUiProgressbar.TYPE_LINEAR)
        progressBar?.setType(type)
        val numberOfSteps = a.getInt(R.styleable.EosUiListItem_eosUiProgressbarSteppedMaxSteps, 0)
        // The step count is the maximum only for TYPE_STEPPED. TYPE_LINEAR overwrites it with android:max
        // (default 100), and TYPE_STEPPED_PROGRESS keeps it but also sets stepped progress (default 10).
        progressBar?.setMaximum(numberOfSteps)

        // set further attributes depending on the type
        if (progressBar?.getType() == EosUiProgressbar.TYPE_LINEAR) {
            val progress = a.getInt(R.styleable.EosUiListItem_android_max, 100)
            progressBar?.setMaximum(progress)
        } else if (progressBar?.getType() == EosUiProgressbar.TYPE_STEPPED_PROGRESS) {
            // Sets the current stepped progress, defaulting to 10 when the attribute is absent.
            val progress = a.getInt(R.styleable.EosUiListItem_eosUiProgressbarSteppedProgress, 10)
            progressBar?.setProgress(progress)
        }
    }

    private fun initTransitiveStepperAttributes(a: TypedArray) {
        // Both limits default to 0, so a stepper with no attributes is pinned to 0.
        val maxValue = a.getInt(R.styleable.EosUiListItem_eosUiNumberStepperMaxValue, 0)
        val minValue = a.getInt(R.styleable.EosUiListItem_eosUiNumberStepperMinValue, 0)

        // MinValue/MaxValue
        numberStepper?.setMaxValue(maxValue)
        // The maximum is set before the minimum.
        numberStepper?.setMinValue(minValue)

        // InitialValue
        numberStepper?.value = a.getInt(R.styleable.EosUiListItem_eosUiNumberStepperInitialValue, minValue).coerceIn(minValue..maxValue)

        // Listener for changes
        numberStepper?.setNumberStepperListener { value ->
            leftIconView?.setText(value.toString())
            numberStepperListener?.onNumberStepperValueChange(value)
        }
    }

    private fun updateTextAppearance() {
        // Any value other than BIG or THIN, including unknown integers, falls back to the normal
        // Title2 appearance.
        val appearanceRes = when (headlineStyle) {
            HEADLINE_STYLE_BIG -> R.style.EosUiTextAppearance_Headline1
            HEADLINE_STYLE_THIN -> R.style.EosUiTextAppearance_Title3
            else -> R.style.EosUiTextAppearance_Title2
        }
        headlineView.setTextAppearance(appearanceRes)
    }

    /**
     * Toggles the checkbox or switch before passing the click on to [listener].
     *
     * @param listener - [OnClickListener] for the event.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // The wrapper is installed even for a null listener, so clicks still toggle the end
        // control. The toggle happens before the listener runs, so the listener already sees the
        // new isChecked value. The !! is safe here only because the constructor creates the switch
        // or checkbox for exactly these end types.
        super.setOnClickListener { v: View? ->
            when (endType) {
                END_TYPE_TOGGLE -> isChecked = !switch!!.isChecked
                END_TYPE_SELECTION -> isChecked = !checkbox!!.isChecked
            }
            listener?.onClick(v)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        numberStepper?.isEnabled = enabled
        avatarView?.isEnabled = enabled
        leftIconView?.isEnabled = enabled
        progressBar?.isEnabled = enabled
        // getFraction with base 1 returns the resource fraction itself, for use as an alpha
        // between 0 and 1. The dimming is applied to the right container and the switch only.
        val alpha = resources.getFraction(if (enabled) R.fraction.eos_ui_alpha_enabled else R.fraction.eos_ui_alpha_disabled, 1, 1)
        containerRight?.alpha = alpha
        switch?.alpha = alpha
    }

    private fun updateVisibility() {
        // Runs once at the end of the constructor, since both types are fixed. The switch is not
        // listed because it only exists for the toggle type. The label views are governed by their
        // own text setters.
        rightIconView?.visibility = if (endType == END_TYPE_IMAGE) VISIBLE else GONE
        checkbox?.visibility = if (endType == END_TYPE_SELECTION) VISIBLE else GONE
        numberStepper?.visibility = if (endType == END_TYPE_STEPPER) VISIBLE else GONE
        progressBar?.visibility = if (endType == END_TYPE_PROGRESSBAR) VISIBLE else GONE
        // Both start types share the left container. For START_TYPE_NONE it is hidden, taking any
        // icon from the layout with it.
        containerLeft?.visibility = if (startType == START_TYPE_ICON || startType == START_TYPE_AVATAR) VISIBLE else GONE
    }

    /**
     * The IntDef annotations only drive lint checks at compile time. At runtime the types are
     * plain ints.
     */
    @Retention(SOURCE)
    @IntDef(START_TYPE_NONE, START_TYPE_ICON, START_TYPE_AVATAR)
    annotation class EosUiListItemStartTypeDef

    @Retention(SOURCE)
    @IntDef(END_TYPE_NONE, END_TYPE_LABEL, END_TYPE_IMAGE, END_TYPE_SELECTION, END_TYPE_STEPPER, END_TYPE_PROGRESSBAR, END_TYPE_TOGGLE)
    annotation class EosUiListItemEndTypeDef

    @Retention(SOURCE)
    @IntDef(HEADLINE_STYLE_NORMAL, HEADLINE_STYLE_THIN, HEADLINE_STYLE_BIG)
    annotation class EosUiListItemHeadlineStyle


    override fun onRestoreInstanceState(state: Parcelable?) {
        // States not created by this class are passed to the superclass unchanged.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        // The superclass receives its own nested state first. The checked flag is then pushed into
        // the checkbox or switch, whose own state saving is turned off.
        super.onRestoreInstanceState(state.superState)
        this.isChecked = state.isChecked
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return SavedState(superState, this.isChecked)
    }

    @Parcelize
    data class SavedState(val superState: Parcelable?, val isChecked: Boolean) : Parcelable

    /**
     * Start and end constants reuse the same numbers and are told apart only by which attribute
     * they came from. XML attribute values read with getInt must use these exact numbers.
     */
    companion object {
        const val START_TYPE_NONE = 0
        const val START_TYPE_ICON = 1
        const val START_TYPE_AVATAR = 2
        const val END_TYPE_NONE = 0
        const val END_TYPE_LABEL = 1
        const val END_TYPE_IMAGE = 2
        const val END_TYPE_SELECTION = 3
        const val END_TYPE_STEPPER = 4
        const val END_TYPE_PROGRESSBAR = 5
        const val END_TYPE_TOGGLE = 6

        const val HEADLINE_STYLE_NORMAL = 0
        const val HEADLINE_STYLE_THIN = 1
        const val HEADLINE_STYLE_BIG = 2
    }

    /**
     * Create a new instance of [EosUiListItem].
     *
     * @param context [Context] to use.
     * @param attrs [AttributeSet] to apply as component attributes.
     * @param defStyleAttr [AttrRes] to be applied by default.
     */
    init {
        // This init block comes after all property declarations. Their initializers, such as
        // avatarView = null, therefore run first and do not overwrite views assigned here.
        foreground = ContextCompat.getDrawable(context, R.drawable.eos_ui_ripple_drawable_list_item)

        // The TypedArray is used throughout the constructor and recycled only after the last
        // attribute is read.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EosUiListItem, defStyleAttr, 0)

        // we default to end type none
        endType = a.getInt(R.styleable.EosUiListItem_eosUiListItemEndType, END_TYPE_NONE)

        // init normal and progress bar have different layouts
        val layoutId = if (endType == END_TYPE_PROGRESSBAR)
            R.layout.eos_ui_list_item_progressbar
        else
            R.layout.eos_ui_list_item

        inflate(context, layoutId, this)

        headlineView = findViewById(R.id.eos_ui_list_item_headline)
        subtitleView = findViewById(R.id.eos_ui_list_item_subtitle)
        subtitleSecondaryView = findViewById(R.id.eos_ui_list_item_subtitle_secondary)
        labelView = findViewById(R.id.eos_ui_list_item_label)
        labelSecondaryView = findViewById(R.id.eos_ui_list_item_label_secondary)
        descriptionView = findViewById(R.id.eos_ui_list_item_description)
        error = findViewById(R.id.eos_ui_list_item_error)
        containerRight = findViewById(R.id.eos_ui_list_item_container_right)
        containerLeft = findViewById(R.id.eos_ui_list_item_container_left)
        // May be null when the layout has no left icon. START_TYPE_ICON then creates one.
        leftIconView = findViewById(R.id.eos_ui_list_item_icon_left)

        // right side
        when (endType) {
            END_TYPE_IMAGE -> {
                rightIconView = ImageView(context).apply {
                    setImageDrawable(a.getDrawable(R.styleable.EosUiListItem_eosUiListItemEndIcon))
                    // The tint is applied only when the theme resolves the grey attribute.
                    // Otherwise the drawable keeps its own colors.
                    MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorGrey300)?.let { imageTintList = it }
                    // The end image gets a fixed square size of 16 in each dimension, converted
                    // with pxFromDp.
                    layoutParams = ViewGroup.LayoutParams(
                            16.pxFromDp(context),
                            16.pxFromDp(context)
                    )
                }.also(containerRight!!::addView)
            }

            END_TYPE_SELECTION -> {
                this.checkbox = EosUiCheckbox(context).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }.also(containerRight!!::addView)

                // let onClick just propagate to parent
                checkbox?.isClickable = false
                checkbox?.background = null
                checkbox?.isSaveEnabled = false
            }

            END_TYPE_STEPPER -> {
                this.numberStepper = EosUiNumberStepper(context, null, 0).apply {
                    // The stepper hides its own number. When the start type is icon, the number is
                    // shown as the left icon text instead.
                    isValueVisible = false
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                }.also(containerRight!!::addView)
                initTransitiveStepperAttributes(a)
            }

            END_TYPE_PROGRESSBAR -> {
                // The progress bar layout already contains the bar, so it is looked up rather than
                // created.
                progressBar = findViewById(R.id.eos_ui_list_item_progressbar)
                initTransitiveProgressBarAttributes(a)
            }

            END_TYPE_TOGGLE -> {
                this.switch = EosUiSwitch(context, null)

                // let onClick just propagate to parent
                switch?.isClickable = false
                switch?.background = null
                switch?.isSaveEnabled = false
                // Added without explicit layout params, so containerRight supplies its default
                // params.
                containerRight!!.addView(switch)
            }
        }

        // left side
        startType = a.getInt(R.styleable.EosUiListItem_eosUiListItemStartType, START_TYPE_NONE)
        when (startType) {
            START_TYPE_AVATAR -> {
                // If the layout has no left container, the avatar stays detached but still
                // receives its attributes.
                avatarView = EosUiAvatar(context, null, 0).also { containerLeft?.addView(it) }
                initTransitiveAvatarAttributes(a)
            }

            START_TYPE_ICON -> {
                // A left icon from the inflated layout is reused. A rectangle-styled icon is
                // created only when none exists.
                if (leftIconView == null) {
                    val icon = EosUiIcon(context, null, R.attr.eosUiIconRectangleStyle)
                    this.leftIconView = icon
                    containerLeft?.addView(icon)
                }
                initTransitiveIconAttributes(a)

                // also, if type is stepper set initial value
                if (numberStepper != null) leftIconView?.setText(numberStepper!!.value.toString())
            }
        }

        // The remaining attributes go through the property setters, so each one also sets its
        // view's visibility and headline appearance. The headline style is applied after the
        // headline text.
        hasBorder = a.getBoolean(R.styleable.EosUiListItem_eosUiListItemBorder, false)
        headlineText = a.getText(R.styleable.EosUiListItem_eosUiListItemHeadline)
        headlineStyle = a.getInt(R.styleable.EosUiListItem_eosUiListItemHeadlineStyle, HEADLINE_STYLE_NORMAL)
        subtitleText = a.getText(R.styleable.EosUiListItem_eosUiListItemSubtitle)
        // Both subtitles default to at most two lines.
        subtitleMaxLines = a.getInt(R.styleable.EosUiListItem_eosUiListItemSubtitleMaxLines, 2)
        subtitleSecondary = a.getText(R.styleable.EosUiListItem_eosUiListItemSubtitleSecondary)
        subtitleSecondaryMaxLines = a.getInt(R.styleable.EosUiListItem_eosUiListItemSubtitleSecondaryMaxLines, 2)
        // getString coerces the value to a plain String, so any styled spans from a resource are
        // dropped here, unlike the getText calls.
        description = a.getString(R.styleable.EosUiListItem_eosUiListItemDescription)
        label = a.getText(R.styleable.EosUiListItem_eosUiListItemLabel)
        labelSecondary = a.getText(R.styleable.EosUiListItem_eosUiListItemLabelSecondary)
        updateVisibility()
        a.recycle()
    }
}
