package de.talnolor.utils

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text that is resolved against a context only when shown: a plain string, a string or plurals
 * resource with its format arguments (texts among them are resolved first), or two texts in a row.
 */
sealed class Text {
    abstract fun get(context: Context): CharSequence?

    class FromString(private val value: CharSequence?) : Text() {
        override fun get(context: Context): CharSequence? = value
    }

    class FromResource(@StringRes private val resId: Int, private vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId) else context.getString(resId, *resolve(context, args))
    }

    class FromPlurals(@PluralsRes private val resId: Int, private val quantity: Int, private vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            context.resources.getQuantityString(resId, quantity, *resolve(context, args))
    }

    /** Two texts one after the other. */
    class Joined(private val first: Text, private val second: Text) : Text() {
        override fun get(context: Context): CharSequence = TextUtils.concat(first.get(context) ?: "", second.get(context) ?: "")
    }

    protected fun resolve(context: Context, args: Array<out Any?>): Array<Any?> =
        Array(args.size) { (args[it] as? Text)?.get(context) ?: args[it] }
}

operator fun Text.plus(other: Text): Text = Text.Joined(this, other)

operator fun Text.plus(other: CharSequence): Text = this + Text.FromString(other)

fun CharSequence?.asText(): Text = Text.FromString(this)

fun TextView.setText(text: Text?) {
    setText(text?.get(context))
}

fun View.setContentDescription(text: Text?) {
    contentDescription = text?.get(context)
}
