package de.talnolor.app

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.GraphicUtils

class StatusView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0) {

    private val miniSize: Int = context.resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_mini)

    val stateText: TextView?
    val stateAdditional: TextView?
    private val stateCountdown: TextView?
    private val stateIcon: OnlineImageView?

    init {
        inflate(context, de.talnolor.common.R.layout.haf_view_status, this)
        stateText = findViewById(de.talnolor.common.R.id.state_text)
        stateAdditional = findViewById(de.talnolor.common.R.id.state_additional)
        stateCountdown = findViewById(de.talnolor.common.R.id.state_countdown)
        stateIcon = findViewById(de.talnolor.common.R.id.state_icon)

        val attrsArray = context.obtainStyledAttributes(attributeSet, de.talnolor.common.R.styleable.StatusView, 0, 0)

        // The cast is non-nullable, so the inflated layout must contain state_icon; without it
        // init fails here.
        val layoutParams = stateIcon?.layoutParams as ViewGroup.MarginLayoutParams
        // The attribute holds a dimension resource ID, not a dimension. It defaults to haf_big and
        // is applied to width and height, so the icon is square.
        val size = context.resources.getDimensionPixelSize(attrsArray.getResourceId(de.talnolor.common.R.styleable.StatusView_iconSize, de.talnolor.common.R.dimen.haf_big))
        layoutParams.height = size
        layoutParams.width = size

        // getDimension already returns pixels, so the text sizes below use COMPLEX_UNIT_PX to
        // avoid scaling the value a second time.
        val textSize = context.resources.getDimension(attrsArray.getResourceId(de.talnolor.common.R.styleable.StatusView_android_textSize, de.talnolor.common.R.dimen.haf_t5))
        stateText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        stateAdditional?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        stateCountdown?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        // Recycle only after the last attribute read.
        attrsArray.recycle()
    }

    /**
     * Resolves the icon by name only when invoked, and returns null without touching resources
     * when no name was given.
     */
    private class DrawableLoader(private val name: String?, private val view: StatusView) : () -> Drawable? {
        override fun invoke(): Drawable? {
            return name?.let { GraphicUtils.getDrawableByName(view.context, it) }
        }
    }

    /**
     * @param color the text color for all status texts
     * @param borderColor the color of the outer stroke of the background
     * @param backgroundColor the fill color of the background
     * @param borderSize the size of the outer stroke in pixels (defaults to a small size constant)
     * @param iconName the name of a drawable in the drawable folders, handed to the icon view
     * @param iconUrl the url of the icon image
     */
    fun applyStatus(color: Int, borderColor: Int? = null, backgroundColor: Int? = null, borderSize: Int = miniSize, iconName: String? = null, iconUrl: String? = null) {
        stateText?.setTextColor(color)
        stateAdditional?.setTextColor(color)
        stateCountdown?.setTextColor(color)

        // mutate() keeps the stroke and color changes below from reaching other users of the same
        // drawable resource.
        val background = ResourcesCompat.getDrawable(resources, de.talnolor.common.R.drawable.haf_bg_spf_textbox, null)?.mutate() as GradientDrawable?
        background?.apply {
            // A stroke is set only when borderColor is given; otherwise borderSize is ignored. A
            // null color keeps the resource's own value.
            borderColor?.let { setStroke(borderSize, it) }
            backgroundColor?.let { setColor(it) }
        }

        // Assigned even when null, which clears any previous background.
        this.background = background

        stateIcon?.setImageUrl(iconUrl, DrawableLoader(iconName, this))
    }
    companion object {
        const val UNSET = 0
    }
}
