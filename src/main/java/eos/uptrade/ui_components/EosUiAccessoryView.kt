package eos.uptrade.ui_components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.color.MaterialColors

class EosUiAccessoryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    /**------------- TYPE DEF FOR EosUiAccessoryViewType---------------*/
    /* Three types of accessory views:
     * - The ICON which use a icon resource inside a circle. The color of the icon and the background
     *   can be changed - by default the EosUiColorAccent is used
     * - The TEXT which display a simple text in a red colored circle. The text color can be
     *   changed - by default the EosUiColorWhite is used
     * - The FAVORITE type uses the primary color of the current theme and the favorite icon
     */
    companion object {
        const val TYPE_NONE = 0
        const val TYPE_ICON = 1
        const val TYPE_TEXT = 2
        const val TYPE_FAVORITE = 3
        /**
         * Unlike TYPE_NONE, this hides the view but keeps its layout space.
         */
        const val TYPE_INVISIBLE = 4

        /** ------------------ TYPE DEF FOR EosUiAccessoryViewSizeDef ------------------ */
        /* Three different sizes are supported defined in SMALL, MEDIUM and LARGE
         * The default value is SIZE_DEFAULT - which is MEDIUM
         * But the size can be changed using the size property
         */
        const val SIZE_DEFAULT = 22
        /**
         * Size values are the side length passed to pxFromDp, not indexes, so SIZE_DEFAULT equals
         * MEDIUM.
         */
        const val SMALL = 18
        const val MEDIUM = 22
        const val LARGE = 40

        // margins of the main view for the ICON type per size
        const val MARGIN_16 = 5
        const val MARGIN_20 = 6
        const val MARGIN_40 = 8
    }
    @Retention(AnnotationRetention.BINARY)
    @IntDef(TYPE_NONE, TYPE_ICON, TYPE_TEXT, TYPE_FAVORITE, TYPE_INVISIBLE)
    annotation class EosUiAccessoryViewTypeDef

    @get:EosUiAccessoryViewTypeDef
    var type: Int = TYPE_NONE
        set(@EosUiAccessoryViewTypeDef value) {
            field = value
            updateType()
        }

    @Retention(AnnotationRetention.BINARY)
    @IntDef(SMALL, MEDIUM, LARGE)
    annotation class EosUiAccessoryViewSizeDef

    @get:EosUiAccessoryViewSizeDef
    var size: Int = SIZE_DEFAULT
        set(@EosUiAccessoryViewSizeDef value) {
            field = value
            updateSize()
        }


    /** -------------------- ATTRIBUTES ------------------------ */

    // Attribute for changing the foreground color - aka the color of the icon or text inside
    // the accessory view.
    // The background color can be changed over the EosUiAccessoryView component!
    var foregroundTintColorStateList: ColorStateList? = null
        set(value) {
            field = value
            // FAVORITE takes its tint from colorPrimary and the other types use none, so only ICON
            // and TEXT need a refresh.
            if (type == TYPE_ICON || type == TYPE_TEXT) { // run change only if it is needed
                updateType()
            }

        }

    /**
     * No field of its own; this reads and writes the View's backgroundTintList, which tints the
     * round background set by updateType.
     */
    var backgroundTintColorStateList: ColorStateList?
        get() = backgroundTintList
        set(value) {
            backgroundTintList = value
        }

    // Attribute eosUiAccessoryViewText
    // update the textView of the accessory view
    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setBackgroundTintColor(@ColorInt color: Int) {
        backgroundTintColorStateList = ColorStateList.valueOf(color)
    }

    fun setBackgroundTintColorRes(@ColorRes colorRes: Int) {
        backgroundTintColorStateList = ContextCompat.getColorStateList(context, colorRes)
    }

    fun setForegroundTintColor(@ColorInt color: Int) {
        foregroundTintColorStateList = ColorStateList.valueOf(color)
    }

    fun setForegroundTintColorRes(@ColorRes colorRes: Int) {
        foregroundTintColorStateList = ContextCompat.getColorStateList(context, colorRes)
    }

    // the drawable / icon to be shown 'inside' the icon
    // defined with eosUiAccessoryViewIcon
    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            // The drawable is always stored but reaches the image view only while the type is
            // ICON.
            if (type == TYPE_ICON) {
                imageView.setImageDrawable(value)
            }
        }

    fun setIconDrawableRes(@DrawableRes drawableRes: Int) {
        iconDrawable = ContextCompat.getDrawable(context, drawableRes)
    }

    fun setTextRes(@StringRes stringRes: Int) {
        text = context.getText(stringRes)
    }

    /** ----------------------- Private properties ---------------*/
    private val mainView: FrameLayout
    private val imageView: ImageView
    private val textView: TextView
    private val borderView: FrameLayout

    /* ---------------------- Initializer --------------------- */
    // inflate the layout
    init {
        inflate(context, R.layout.eos_ui_accessory_view_layout, this)
        mainView = this.findViewById(R.id.eos_ui_accessory_view)
        imageView = this.findViewById(R.id.eos_ui_accessory_view_icon)
        textView = this.findViewById(R.id.eos_ui_accessory_view_text)
        borderView = this.findViewById(R.id.eos_ui_accessory_view_border)

        // Apply values from the attribute set
        val arr: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EosUiAccessoryView, defStyle, 0)

        // The type is read before icon, text and tints so their setters already see the final
        // type.
        type = arr.getInt(R.styleable.EosUiAccessoryView_eosUiAccessoryViewType,
            TYPE_NONE)

        arr.getDrawable(R.styleable.EosUiAccessoryView_eosUiAccessoryViewIcon)?.let {
            iconDrawable = it
        }

        arr.getString(R.styleable.EosUiAccessoryView_eosUiAccessoryViewText)?.let {
            text = it
        }

        // foreground color from the attribute, white if it is not set
        foregroundTintColorStateList = arr.getColorStateList(R.styleable.EosUiAccessoryView_eosUiAccessoryViewForegroundTint)
            ?: MaterialColors.getColorStateListOrNull(context, R.attr.eosUiColorWhite)

        // background tint from the attribute, may be null
        backgroundTintColorStateList = arr.getColorStateList(R.styleable.EosUiAccessoryView_eosUiAccessoryViewBackgroundTint)
        // Recycle only after every attribute has been read.
        arr.recycle()
    }

    /* this method is called when the type or size is changed
     * adjust the margin of the main view and the text size
     */
    private fun updateChildren() {

        // Update the margin of the main view for the ICON type
        if (type == TYPE_ICON) {
            // ICON margins per size: SMALL 5, MEDIUM 6, LARGE 8; any other size logs an error and
            // leaves the margin unchanged.
            when(size) {
                SMALL -> mainView.setMargin(MARGIN_16)
                MEDIUM -> mainView.setMargin(MARGIN_20)
                LARGE -> mainView.setMargin(MARGIN_40)
                else -> Log.e("EosUiAccessoryView", "ERROR: eosUiAccessoryViewType wrong size was set: $size")
            }
        } else {
            // reset margin on the main view
            mainView.setMargin(0)
        }

        // update the size of the TextView for the type TEXT View
        if (type == TYPE_TEXT) {
            // TextView.textSize is in sp, so a MEDIUM badge shows 12sp text.
            when(size) {
                SMALL -> textView.textSize = 8F
                MEDIUM -> textView.textSize = 12F
                LARGE -> textView.textSize = 20F
                else -> Log.e("EosUiAccessoryView", "ERROR: eosUiAccessoryViewType wrong size was set: $size")
            }
        }
    }

    /** ----------------------------------------------------------------------- */
    /* This method is called when the SIZE of the view is changed.
     * It updates all children AND the layout parameter of the view itself
     */
    private fun updateSize() {
        // Set the height and width of the layout parameters to the needed size
        layoutParams?.height = size.pxFromDp(context)
        layoutParams?.width = size.pxFromDp(context)

        updateChildren()
    }


    private fun updateType() {
        // show this view / frame layout if it is neet or reset to NONE
        visibility = when (type) {
            // GONE frees the layout space, while INVISIBLE keeps it.
            TYPE_NONE -> View.GONE
            TYPE_INVISIBLE -> View.INVISIBLE
            else -> View.VISIBLE
        }

        // set background
        background = when(type) {
            TYPE_ICON -> ContextCompat.getDrawable(context, R.drawable.eos_ui_background_shape_round_accent)
            TYPE_TEXT -> ContextCompat.getDrawable(context, R.drawable.eos_ui_background_shape_round_red)
            else -> null
        }

        // hide / show text and icon views
        textView.visibility = when(type) {
            TYPE_TEXT -> View.VISIBLE
            // The whole view is already INVISIBLE here, so this only keeps the text's space in the
            // layout.
            TYPE_INVISIBLE -> View.INVISIBLE
            else -> View.GONE
        }
        imageView.visibility = if(type == TYPE_ICON || type == TYPE_FAVORITE) View.VISIBLE else View.GONE
        // Only ICON and TEXT get the border, and FAVORITE has none.
        borderView.visibility = if(type == TYPE_ICON || type == TYPE_TEXT) View.VISIBLE else View.GONE

        // if the type is set the sizes must be updated too
        if (type != TYPE_NONE) {
            // NONE is GONE, so its size and margins are not recalculated.
            updateSize()
        }

        // update the foreground color for the TEXT and the ICON view
        val fgColor = when(type) {
            TYPE_ICON, TYPE_TEXT -> foregroundTintColorStateList
            // FAVORITE ignores foregroundTintColorStateList and always follows the theme's
            // colorPrimary.
            TYPE_FAVORITE -> MaterialColors.getColorStateListOrNull(context, R.attr.colorPrimary)
            else -> null
        }
        // A null list clears any earlier tint on the icon.
        imageView.imageTintList = fgColor
        // text view can't have a null color
        textView.setTextColor(fgColor ?: ColorStateList.valueOf(Color.WHITE))

        // set icon for the FAVORITE view
        if (type == TYPE_FAVORITE) {
            // This replaces what the image view shows but leaves iconDrawable unchanged.
            imageView.setImageResource(R.drawable.eos_ui_ic_favorite_fill)
        } else if (type == TYPE_ICON) {
            imageView.setImageDrawable(iconDrawable)
        }
    }
}
