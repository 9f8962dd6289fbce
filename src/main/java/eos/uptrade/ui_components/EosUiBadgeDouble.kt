package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat

/**
 * A double length badge with two text values.
 * The [type] property switches between DOUBLE and DOUBLE_LIGHT.
 * DOUBLE_LIGHT is the default value.
 *
 * You can customize the badge inside via [leftText] and [rightText].
 */
class EosUiBadgeDouble @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiBadgeDoubleLightStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var type: Type = Type.DOUBLE_LIGHT
        set(value) {
            field = value
            updateLeftBadge()
            updateRightBadge()
        }

    /**
     * Determines the percentage of width that is allocated to the left side of the badge
     */
    var ratioPercentage: Float = 0.5f
        set(value) {
            field = value
            updateRatio()
        }

    private var defaultRatio: Float

    private val badge: View
    private val textViewRight: TextView
    private val textViewLeft: TextView
    private val guideline: Guideline

    var leftText: CharSequence?
        get() = textViewLeft.text
        set(value) {
            textViewLeft.text = value
            updateLeftBadge()
        }

    var rightText: CharSequence?
        get() = textViewRight.text
        set(value) {
            textViewRight.text = value
            updateRightBadge()
        }

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.EosUiBadgeDouble,
            defStyleAttr,
            0
        )
        // try/finally recycles the attributes even if inflation or a lookup throws.
        try {
            inflate(context, R.layout.eos_ui_badge_double, this)
            // All four views must be found before type is assigned below, because its setter
            // touches each of them.
            badge = findViewById(R.id.badge_secondary_background)
            textViewRight = findViewById(R.id.badge_double_text_right)
            textViewLeft = findViewById(R.id.badge_double_text_left)
            guideline = findViewById(R.id.badge_double_guide)

            // 0 selects DOUBLE, every other value DOUBLE_LIGHT
            type = if (styledAttributes.getInteger(
                    R.styleable.EosUiBadgeDouble_eosUiBadgeDoubleType,
                    0
                ) == 0
            ) Type.DOUBLE else Type.DOUBLE_LIGHT
            defaultRatio = when (type) {
                Type.DOUBLE -> 0.7f
                Type.DOUBLE_LIGHT -> 0.4f
            }

            // This goes through the setter, so the guideline moves right away. For example, a
            // ratio of 0.7 gives the left side 70% of the width. With no attribute, the
            // type's default (DOUBLE 0.7, DOUBLE_LIGHT 0.4) is used.
            ratioPercentage = styledAttributes.getFloat(
                R.styleable.EosUiBadgeDouble_eosUiBadgeDoubleCustomRatio,
                defaultRatio
            )
            // Set after type, so the visibility and text appearance are chosen for the final type.
            leftText =
                styledAttributes.getString(R.styleable.EosUiBadgeDouble_eosUiBadgeDoubleLeftText)
            rightText =
                styledAttributes.getString(R.styleable.EosUiBadgeDouble_eosUiBadgeDoubleRightText)
        } finally {
            styledAttributes.recycle()
        }
    }

    private fun updateBackground() {
        badge.background = ContextCompat.getDrawable(
            context,
            if (type == Type.DOUBLE) R.drawable.eos_ui_badge_double_background
            else R.drawable.eos_ui_badge_double_light_background
        )
    }

    private fun updateLeftBadge() {
        // Blank text, such as spaces only, hides the side as well as null or empty text.
        textViewLeft.visibility =
            if (leftText.isNullOrBlank()) GONE else VISIBLE
        textViewLeft.setTextAppearance(
            if (type == Type.DOUBLE) R.style.EosUiTextAppearance_Badge_Secondary
            else R.style.EosUiTextAppearance_Badge_Secondary_Light
        )
        // Every text or type change re-applies the background and the ratio, so both always match
        // the current type.
        updateBackground()
        updateRatio()
    }

    private fun updateRatio() {
        // Takes a fraction of the parent width (0.0 to 1.0), not a value out of 100.
        guideline.setGuidelinePercent(ratioPercentage)
    }

    private fun updateRightBadge() {
        textViewRight.visibility =
            if (rightText.isNullOrBlank()) GONE else VISIBLE
        textViewRight.setTextAppearance(
            if (type == Type.DOUBLE) R.style.EosUiTextAppearance_Badge_Secondary
            else R.style.EosUiTextAppearance_Badge_Secondary_Light_Bold
        )
        updateBackground()
        updateRatio()
    }

    enum class Type {
        DOUBLE,
        DOUBLE_LIGHT
    }
}
