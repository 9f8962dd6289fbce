/*
 * Builds a round avatar card that shows exactly one of an icon, up to two initials or an image,
 * plus an optional progress overlay and an accessory badge. Setting avatarData fills the matching
 * child view, and setVisibilitiesAndClearViews then hides and empties the other two. Setting
 * avatarSize resizes the card and recomputes paddings, text size, corner radius and the
 * accessory's size and margin. The init block reads XML attributes in a fixed order: content
 * first, then size, then colours whose defaults depend on that size, then the accessory, whose
 * type setter needs the size already in place. Most colour and accessory properties read and write
 * straight through to the child views.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import java.util.Locale

class EosUiAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Sizes are in dp and go through pxFromDp, while the text sizes are assigned to
     * TextView.textSize, which takes sp.
     */
    companion object {
        const val SIZE_SMALL_32: Int = 32
        const val SIZE_NORMAL_40: Int = 40
        const val SIZE_MEDIUM_48: Int = 48
        const val SIZE_LARGE_100: Int = 100

        const val TEXT_SIZE_1: Float = 10f
        const val TEXT_SIZE_2: Float = 14f
        const val TEXT_SIZE_3: Float = 16f
        const val TEXT_SIZE_4: Float = 30f
    }

    enum class AvatarType { ICON, INITIALS, IMAGE }

    private val mainView: MaterialCardView
    private val iconIv: ImageView
    private val initialsTv: TextView
    private val imageIv: ImageView
    private val progressView: View
    private val accessoryView: EosUiAccessoryView

    /**
     * Maps each AvatarData subtype onto the view that displays it. As a when expression without
     * else it must cover every subtype, so a new subtype must be added here before the code
     * compiles.
     */
    private val AvatarData.avatarType: AvatarType
        get() = when (this) {
            is AvatarData.Initials -> AvatarType.INITIALS
            is AvatarData.Image, is AvatarData.ImageRes -> AvatarType.IMAGE
            is AvatarData.Icon, is AvatarData.IconRes -> AvatarType.ICON
        }

    /**
     * Starts as an icon with no drawable, and the init block replaces it from XML.
     */
    var avatarData: AvatarData = AvatarData.Icon(null)
        set(value) {
            // An equal value is ignored, so reassigning the same data doesn't reload drawables or
            // reset the other views.
            if (value != field) {
                field = value
                updateAvatarData(value)
            }
        }

    /**
     * Starts at 0, so any nonzero size assigned in init runs the setter; assigning the current
     * size again does nothing.
     */
    var avatarSize: Int = 0
        set(value) {
            if (field != value) {
                field = value

                // The existing params object is changed in place, and width and height get the
                // same pixel value, which keeps the card square.
                val layoutParams: ViewGroup.LayoutParams = mainView.layoutParams
                layoutParams.width = value.pxFromDp(context)
                layoutParams.height = value.pxFromDp(context)

                // For 32, 40, 48 and 100 the corner radius is half the size, so the card is a
                // circle. Any other size, such as 60, takes the 32 dp values: a 16 dp radius, 10
                // dp icon padding and 10 sp initials.
                when (value) {
                    SIZE_NORMAL_40 -> {
                        setSizesPaddingAndMargins(12, TEXT_SIZE_2, 20)
                    }
                    SIZE_MEDIUM_48 -> {
                        setSizesPaddingAndMargins(14, TEXT_SIZE_3, 24)
                    }
                    SIZE_LARGE_100 -> {
                        setSizesPaddingAndMargins(30, TEXT_SIZE_4, 50)
                    }
                    else -> {
                        setSizesPaddingAndMargins(10, TEXT_SIZE_1, 16)
                    }
                }

                // The progress view is inset by a quarter of the size on each side. If pxFromDp
                // gives 100 px, the padding is 25 px and the indicator area is 50 px wide.
                val dimension: Int = value.pxFromDp(context) / 4
                progressView.setPadding(dimension, dimension, dimension, dimension)
            }
        }

    /**
     * The value is stored even for image avatars, because setVisibilitiesAndClearViews reapplies
     * it when the avatar switches away from an image. While an image is shown, the card has no
     * background colour.
     */
    var backgroundTintColorStateList: ColorStateList? = null
        set(value) {
            field = value
            if (avatarData.avatarType != AvatarType.IMAGE)
                mainView.setCardBackgroundColor(value)
        }

    /**
     * These properties have no backing fields, so the getters report whatever the child views
     * currently hold.
     */
    var iconTintColorStateList: ColorStateList?
        get() = iconIv.imageTintList
        set(value) {
            iconIv.imageTintList = value
        }

    var initialsTextColor: ColorStateList
        get() = initialsTv.textColors
        set(value) {
            initialsTv.setTextColor(value)
        }

    init {
        // The layout must be inflated before the findViewById calls, and every child must be found
        // before any property setter below runs, because the setters touch these views.
        inflate(context, R.layout.eos_ui_avatar_layout, this)
        mainView = findViewById(R.id.eos_ui_avatar_mainView)
        iconIv = findViewById(R.id.eos_ui_avatar_icon)
        initialsTv = findViewById(R.id.eos_ui_avatar_initials)
        imageIv = findViewById(R.id.eos_ui_avatar_image)
        progressView = findViewById(R.id.eos_ui_avatar_progress)
        accessoryView = findViewById(R.id.eos_ui_avatar_accessoryView)

        // This TypedArray is also passed to initTransitiveAttributesAccessoryView and is recycled
        // only after that call.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.EosUiAvatar, defStyleAttr, 0)

        val iconId: Int = ta.getResourceId(
            R.styleable.EosUiAvatar_eosUiAvatarIcon,
            R.drawable.eos_ui_ic_person
        )
        // Priority is image over initials over icon, so XML with both initials and an image shows
        // only the image. With none of the three, the default person icon is used.
        var avatarData: AvatarData = AvatarData.IconRes(iconId)
        val initials = ta.getString(R.styleable.EosUiAvatar_eosUiAvatarInitials)
        if (initials != null)
            avatarData = AvatarData.Initials(initials)

        val image = ta.getDrawable(R.styleable.EosUiAvatar_eosUiAvatarImage)
        if (image != null)
            avatarData = AvatarData.Image(image)

        // Goes through the setter, which fills one view and hides the others. The card background
        // is still null at this point and is set a few lines below.
        this.avatarData = avatarData

        val avatarSize: Int = ta.getInt(
            R.styleable.EosUiAvatar_eosUiAvatarSize,
            SIZE_NORMAL_40
        )
        // Size is set before the colours because their defaults depend on it. It is also set
        // before the accessory attributes because the accessoryViewType setter reads avatarSize.
        this.avatarSize = avatarSize

        // Without an explicit attribute, avatars of 100 dp or more get the secondary colour and
        // smaller ones primary100. The result stays null if the theme doesn't resolve that
        // attribute.
        this.backgroundTintColorStateList =
            ta
                .getColorStateList(R.styleable.EosUiAvatar_eosUiAvatarBG)
                ?: MaterialColors.getColorStateListOrNull(
                    context,
                    if (avatarSize >= SIZE_LARGE_100) R.attr.eosUiColorSecondary
                    else R.attr.eosUiColorPrimary100
                )

        this.iconTintColorStateList =
            ta
                .getColorStateList(R.styleable.EosUiAvatar_eosUiAvatarIconTint)
                ?: MaterialColors.getColorStateListOrNull(
                    context,
                    if (avatarSize >= SIZE_LARGE_100) R.attr.eosUiColorWhite
                    else R.attr.colorPrimary
                )

        // Unlike the other colour properties this one is non-null, so white is the last fallback
        // when neither the attribute nor the theme colour resolves.
        this.initialsTextColor = ta
                                     .getColorStateList(R.styleable.EosUiAvatar_eosUiAvatarInitialsTextColor)
                                 ?: MaterialColors.getColorStateListOrNull(
                                     context,
                                     if (avatarSize >= SIZE_LARGE_100) R.attr.eosUiColorWhite
                                     else R.attr.colorPrimary
                                 )
                                 ?: ColorStateList.valueOf(Color.WHITE)

        val isLoading: Boolean = ta.getBoolean(R.styleable.EosUiAvatar_eosUiAvatarLoading, false)
        setIsLoading(isLoading)

        initTransitiveAttributesAccessoryView(ta)

        ta.recycle()
    }

    /**
     * The accessory properties forward straight to accessoryView, and only the type setter also
     * recomputes size and margin.
     */
    var accessoryViewBackgroundTint: ColorStateList?
        get() = accessoryView.backgroundTintColorStateList
        set(value) {
            accessoryView.backgroundTintColorStateList = value
        }

    var accessoryViewForegroundTintList: ColorStateList?
        get() = accessoryView.foregroundTintColorStateList
        set(value) {
            accessoryView.foregroundTintColorStateList = value
        }

    var accessoryViewType: Int
        get() = accessoryView.type
        set(type) {
            accessoryView.type = type
            // Re-evaluates the accessory's visibility, size and margin for the new type against
            // the current avatarSize.
            updateAccessoryView()
        }

    var accessoryViewIconDrawable: Drawable?
        get() = accessoryView.iconDrawable
        set(value) {
            accessoryView.iconDrawable = value
        }

    var accessoryViewText: CharSequence?
        get() = accessoryView.text
        set(value) {
            accessoryView.text = value
        }

    val iconDrawable: Drawable?
        get() = iconIv.drawable

    val imageDrawable: Drawable?
        get() = imageIv.drawable

    val initialsText: CharSequence?
        get() = initialsTv.text

    /** Задаёт backgroundTintColorStateList по цвету */
    fun setBackgroundTintColor(@ColorInt tintColor: Int) {
        backgroundTintColorStateList = ColorStateList.valueOf(tintColor)
    }

    /** Задаёт backgroundTintColorStateList по ресурсу цвета */
    fun setBackgroundTintColorRes(@ColorRes tintColor: Int) {
        backgroundTintColorStateList = ContextCompat.getColorStateList(context, tintColor)
    }

    /** Задаёт iconTintColorStateList по цвету */
    fun setIconTintColor(@ColorInt tintColor: Int) {
        iconTintColorStateList = ColorStateList.valueOf(tintColor)
    }

    /** Задаёт iconTintColorStateList по ресурсу цвета */
    fun setIconTintColorRes(@ColorRes tintColor: Int) {
        iconTintColorStateList = ContextCompat.getColorStateList(context, tintColor)
    }

    /** Задаёт initialsTextColor по цвету */
    fun setInitialsTextColor(@ColorInt textColor: Int) {
        initialsTextColor = ColorStateList.valueOf(textColor)
    }

    /** Задаёт initialsTextColor по ресурсу цвета */
    fun setInitialsTextColorRes(@ColorRes textColor: Int) {
        // The resource must resolve to a colour state list, because a null result makes !! throw
        // NullPointerException.
        initialsTextColor = ContextCompat.getColorStateList(context, textColor)!!
    }

    /** Управляет визуальным стилем границ аватарки */
    fun setHasBorder(hasBorder: Boolean) {
        mainView.apply {
            if (hasBorder) {
                // Adds a 1 dp stroke in the theme's colorSurface; EosUiAvatarStack turns this on
                // for every avatar it creates.
                strokeWidth = 1.pxFromDp(this@EosUiAvatar.context)
                setStrokeColor(MaterialColors.getColor(this@EosUiAvatar, R.attr.colorSurface))
            } else {
                strokeWidth = 0
            }
        }
    }

    /** Показывает или скрывает progress-индикатор */
    fun setIsLoading(isLoading: Boolean) {
        progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /** Меняет прозрачность в зависимости от состояния */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        alpha = if (enabled)
            // getFraction with base and pbase of 1 returns the fraction as written in the
            // resource, and that value is used directly as alpha.
            resources.getFraction(R.fraction.eos_ui_alpha_enabled, 1, 1)
        else
            resources.getFraction(R.fraction.eos_ui_alpha_disabled, 1, 1)
    }

    private fun updateAvatarData(data: AvatarData) {
        // Only the branch for the new subtype fills its view. Initials keep the first two
        // characters, upper-cased in the default locale: "anna" shows "AN", "j" shows "J".
        when (data) {
            is AvatarData.Initials -> initialsTv.text = data.text.take(2).uppercase(Locale.getDefault())
            is AvatarData.Image -> imageIv.setImageDrawable(data.image)
            is AvatarData.ImageRes -> imageIv.setImageDrawable(ContextCompat.getDrawable(context, data.imageRes))
            is AvatarData.Icon -> iconIv.setImageDrawable(data.icon)
            is AvatarData.IconRes -> iconIv.setImageDrawable(ContextCompat.getDrawable(context, data.iconRes))
        }
        // Must run after the fill, so the other two views are emptied and hidden and the card
        // background matches the new type.
        setVisibilitiesAndClearViews(data.avatarType)
    }

    /**
     * Each accessory attribute is applied only when present, except the type. Its setter always
     * runs (default TYPE_NONE) and so always recomputes the accessory size and margin.
     */
    private fun initTransitiveAttributesAccessoryView(ta: TypedArray) {

        val iconDrawable = ta.getDrawable(R.styleable.EosUiAvatar_eosUiAccessoryViewIcon)
        if (iconDrawable != null) {
            accessoryViewIconDrawable = iconDrawable
        }

        accessoryViewType =
            ta.getInt(
                R.styleable.EosUiAvatar_eosUiAccessoryViewType,
                EosUiAccessoryView.TYPE_NONE
            )

        val text = ta.getString(R.styleable.EosUiAvatar_eosUiAccessoryViewText)
        if (text != null) {
            accessoryViewText = text
        }

        val foregroundTintList =
            ta.getColorStateList(R.styleable.EosUiAvatar_eosUiAccessoryViewForegroundTint)

        if (foregroundTintList != null) {
            accessoryViewForegroundTintList = foregroundTintList
        }

        val backgroundTintList =
            ta.getColorStateList(R.styleable.EosUiAvatar_eosUiAccessoryViewBackgroundTint)
        if (backgroundTintList != null) {
            accessoryViewBackgroundTint = backgroundTintList
        }
    }

    /**
     * TYPE_NONE means no accessory: no size is set and the margin becomes 0. Outside 32..100 dp the
     * type becomes TYPE_INVISIBLE. This writes accessoryView.type directly, so the accessoryViewType setter
     * does not run again.
     */
    private fun updateAccessoryView() {
        if (accessoryView.type != EosUiAccessoryView.TYPE_NONE) {
            if (avatarSize !in SIZE_SMALL_32..SIZE_LARGE_100) {
                accessoryView.type = EosUiAccessoryView.TYPE_INVISIBLE
            }

            // Size is still set for an accessory just made invisible, so a 120 dp avatar gets
            // LARGE.
            setAccessoryViewSize()
        }

        // Runs for every type, so switching back to TYPE_NONE resets the margin to 0.
        setExtraMarginsForAccessoryView()
    }

    // Размер дополнительного элемента зависит от размера аватарки
    private fun setAccessoryViewSize() {
        // Bands: 100 and above gives LARGE, 40 to 99 gives MEDIUM, 32 to 39 gives SMALL, and below
        // 32 the size is 0.
        accessoryView.size = when {
            avatarSize >= SIZE_LARGE_100 -> EosUiAccessoryView.LARGE
            avatarSize >= SIZE_NORMAL_40 -> EosUiAccessoryView.MEDIUM
            avatarSize >= SIZE_SMALL_32 -> EosUiAccessoryView.SMALL
            else -> 0
        }
    }

    /**
     * Called only from the avatarSize setter. Its updateAccessoryView call makes the accessory
     * follow each size change.
     */
    private fun setSizesPaddingAndMargins(
        iconPadding: Int,
        initialsSize: Float,
        cardRadius: Int
    ) {
        val padding = iconPadding.pxFromDp(context)
        iconIv.setPadding(padding, padding, padding, padding)
        initialsTv.textSize = initialsSize
        updateAccessoryView()
        mainView.radius = cardRadius.pxFromDp(context).toFloat()
    }

    private fun setExtraMarginsForAccessoryView() {
        // The bands differ from setAccessoryViewSize. A 40 dp avatar gets margin 2 but a MEDIUM
        // accessory, 48 to 99 get 4, 100 and above get 6, and TYPE_NONE or sizes under 32 get 0.
        val margin = when {
            accessoryView.type == EosUiAccessoryView.TYPE_NONE -> 0
            else -> when {
                avatarSize >= SIZE_LARGE_100 -> 6
                avatarSize >= SIZE_MEDIUM_48 -> 4
                avatarSize >= SIZE_SMALL_32 -> 2
                else -> 0
            }
        }
        mainView.setMargin(margin)
    }

    /**
     * Leaves exactly one of the three content views visible, and empties the hidden ones so they
     * keep no old drawable or text.
     */
    private fun setVisibilitiesAndClearViews(
        avatarType: AvatarType
    ) {
        // icon
        if (avatarType != AvatarType.ICON) {
            iconIv.setImageDrawable(null)
            iconIv.visibility = View.GONE
        } else iconIv.visibility = View.VISIBLE

        // initials
        if (avatarType != AvatarType.INITIALS) {
            initialsTv.text = null
            initialsTv.visibility = View.GONE
        } else initialsTv.visibility = View.VISIBLE

        // image
        if (avatarType != AvatarType.IMAGE) {
            imageIv.setImageDrawable(null)
            imageIv.visibility = View.GONE
            // Non-image avatars get the stored tint, while image avatars get a null background, so
            // the card has no colour of its own.
            mainView.setCardBackgroundColor(backgroundTintColorStateList)
        } else {
            imageIv.visibility = View.VISIBLE
            mainView.setCardBackgroundColor(null)
        }
    }
}
