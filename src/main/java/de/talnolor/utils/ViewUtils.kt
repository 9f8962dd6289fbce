package de.talnolor.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object ViewUtils {
    /** Shows the view or sets it to [hiddenState] (GONE unless given). */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean, hiddenState: Int = View.GONE) {
        view?.visibility = if (visible) View.VISIBLE else hiddenState
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    /** Sets the text; an empty text hides the view. */
    @JvmStatic
    fun setTextAndVisibility(view: TextView?, text: CharSequence?) {
        setText(view, text)
        setVisible(view, !text.isNullOrEmpty())
    }

    /** The height of the status bar over the activity's window, 0 while unknown. */
    @JvmStatic
    fun getStatusBarTopInset(activity: Activity): Int =
        ViewCompat.getRootWindowInsets(activity.window.decorView)?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

    @JvmStatic
    fun setImageDrawable(view: android.widget.ImageView?, drawable: android.graphics.drawable.Drawable?) {
        view?.setImageDrawable(drawable)
        setVisible(view, drawable != null)
    }

    /** Gives a clickable view the theme's touch feedback as background. */
    @JvmStatic
    fun setClickableViewBackground(view: View) {
        val attrs = view.context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        view.background = attrs.getDrawable(0)
        attrs.recycle()
    }

    /** Puts the drawable resource [resId] (0: none) left of the text. */
    @JvmStatic
    fun setDrawableLeft(view: TextView, resId: Int) {
        view.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }
}
