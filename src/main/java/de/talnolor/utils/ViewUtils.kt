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

    /** Fades the view out (it keeps its place). */
    @JvmStatic
    fun fadeOut(view: View) {
        view.animate().alpha(0f).setDuration(150).start()
    }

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

    /** The views below [group] that carry a tag under [tagId]. */
    @JvmStatic
    fun childsTaggedWith(group: android.view.ViewGroup, tagId: Int): List<View> = (0 until group.childCount).flatMap { i ->
        val child = group.getChildAt(i)
        (if (child.getTag(tagId) != null) listOf(child) else emptyList()) + (if (child is android.view.ViewGroup) childsTaggedWith(child, tagId) else emptyList())
    }

    @JvmStatic
    fun setImageDrawable(view: android.widget.ImageView?, drawable: android.graphics.drawable.Drawable?) {
        view?.setImageDrawable(drawable)
        setVisible(view, drawable != null)
    }

    @JvmStatic
    fun generateViewId(): Int = View.generateViewId()

    /** The views below [group] whose tag is [tag] (or, with [prefix], starts with it). */
    @JvmStatic
    fun findViewsByTag(group: android.view.ViewGroup, tag: String, prefix: Boolean): List<View> = (0 until group.childCount).flatMap { i ->
        val child = group.getChildAt(i)
        val text = child.tag?.toString()
        val match = text != null && (if (prefix) text.startsWith(tag) else text == tag)
        (if (match) listOf(child) else emptyList()) + (if (child is android.view.ViewGroup) findViewsByTag(child, tag, prefix) else emptyList())
    }

    @JvmStatic
    fun setEnabled(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    /** Shows [title] or, without one, [text]; hides the view when both are empty. */
    @JvmStatic
    fun setTextAndVisibility(view: TextView?, title: CharSequence?, text: CharSequence?) =
        setTextAndVisibility(view, if (title.isNullOrEmpty()) text else title)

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

/** Hides the view (GONE) or shows it. */
fun View.setGone(gone: Boolean) {
    visibility = if (gone) View.GONE else View.VISIBLE
}

fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/** Sets the text; an empty text hides the view. */
fun TextView?.setTextAndVisibility(text: CharSequence?) = ViewUtils.setTextAndVisibility(this, text)
