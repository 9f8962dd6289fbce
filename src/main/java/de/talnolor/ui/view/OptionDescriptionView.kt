package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.OptionDescriptionProvider

/**
 * Tells which options of a request differ from their defaults, with a button that resets them; a
 * swipe resets them too.
 */
class OptionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val text: TextView
    private val resetButton: View
    private var swipeListener: OnClickListener? = null
    private var downX = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_option_description, this, true)
        text = findViewById(R.id.text_options_description)
        resetButton = findViewById(R.id.button_options_reset)
    }

    fun setDescriptionText(description: CharSequence?) {
        text.text = description
    }

    fun getDescriptionText(): CharSequence = text.text

    fun setResetButtonVisibility(visibility: Int) {
        resetButton.visibility = visibility
    }

    fun setResetClickListener(listener: OnClickListener?) = resetButton.setOnClickListener(listener)

    /** A horizontal swipe over the description runs [listener]. */
    fun setOnSwipeListener(listener: OnClickListener?) {
        swipeListener = listener
    }

    override fun onInterceptTouchEvent(ev: android.view.MotionEvent): Boolean {
        when (ev.actionMasked) {
            android.view.MotionEvent.ACTION_DOWN -> downX = ev.x
            android.view.MotionEvent.ACTION_UP -> if (Math.abs(ev.x - downX) > width / 3) {
                swipeListener?.onClick(this)
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        /** The provider's description of the changed options; null when none differ. */
        @JvmStatic
        fun getOptionDescriptionText(provider: OptionDescriptionProvider, resources: android.content.res.Resources): CharSequence? =
            provider.getOptionsDescription().ifEmpty { null }

        /** Shown only when some option differs from its default. */
        @JvmStatic
        fun getOptionDescriptionVisibility(provider: OptionDescriptionProvider): Int =
            if (provider.getOptionsDescription().isEmpty()) View.GONE else View.VISIBLE
    }
}
