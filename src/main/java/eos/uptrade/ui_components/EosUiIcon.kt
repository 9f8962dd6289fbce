package eos.uptrade.ui_components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

/**
 * An icon on a round background (a rounded square with eosUiIconRectangleStyle). A text, such as a
 * count, takes the icon's place while it is set. The type sets the size: small 24 dp, normal 40 dp,
 * large 48 dp; the background's colour is the view's background tint.
 */
class EosUiIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiIconStyle
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_SMALL = 0
        const val TYPE_NORMAL = 1
        const val TYPE_LARGE = 2
        private val SIZES = intArrayOf(24, 40, 48)
    }

    private val imageView: ImageView
    private val textView: TextView
    private var type = TYPE_NORMAL
    private var sizePx = 0
    private var progressBar: ProgressBar? = null

    init {
        inflate(context, R.layout.eos_ui_icon, this)
        imageView = findViewById(R.id.eos_ui_icon_image)
        textView = findViewById(R.id.eos_ui_icon_text)
        context.obtainStyledAttributes(attrs, R.styleable.EosUiIcon, defStyleAttr, 0).apply {
            setType(getInt(R.styleable.EosUiIcon_eosUiIconType, TYPE_NORMAL))
            setIconDrawable(getDrawable(R.styleable.EosUiIcon_eosUiIcon))
            setText(getText(R.styleable.EosUiIcon_eosUiIconText))
            setTintColorStateList(getColorStateList(R.styleable.EosUiIcon_eosUiIconTint))
            recycle()
        }
    }

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type.coerceIn(TYPE_SMALL, TYPE_LARGE)
        sizePx = SIZES[this.type].pxFromDp(context)
        val padding = sizePx / 5
        imageView.setPadding(padding, padding, padding, padding)
        requestLayout()
    }

    fun setIconDrawable(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }

    fun setIconDrawableRes(@DrawableRes drawableRes: Int) {
        setIconDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun setText(text: CharSequence?) {
        textView.text = text
        textView.isVisible = !text.isNullOrBlank()
        imageView.isVisible = !textView.isVisible
    }

    /** Colours the icon and the text; null clears the icon's tint, so it shows its own colours. */
    fun setTintColorStateList(tint: ColorStateList?) {
        imageView.imageTintList = tint
        if (tint != null) textView.setTextColor(tint)
    }

    fun setTintColor(color: Int) = setTintColorStateList(ColorStateList.valueOf(color))

    /** While loading, a spinner takes the place of the icon and the text. */
    fun setLoading(loading: Boolean) {
        val spinner = progressBar ?: ProgressBar(context).also {
            progressBar = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        spinner.isVisible = loading
        imageView.isVisible = !loading && !textView.isVisible
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val spec = MeasureSpec.makeMeasureSpec(sizePx, MeasureSpec.EXACTLY)
        super.onMeasure(spec, spec)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = resources.getFraction(if (enabled) R.fraction.eos_ui_alpha_enabled else R.fraction.eos_ui_alpha_disabled, 1, 1)
    }
}
