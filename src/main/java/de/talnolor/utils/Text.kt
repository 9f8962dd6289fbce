package de.talnolor.utils

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text that is resolved against a context only when shown: a plain string, a string or plurals
 * resource with its format arguments (texts among them are resolved first), or texts in a row.
 */
sealed class Text {
    abstract fun get(context: Context): CharSequence

    class FromString(private val text: CharSequence) : Text() {
        override fun get(context: Context): CharSequence = text
    }

    class FromResource(@StringRes private val resId: Int, private vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId) else context.getString(resId, *resolve(context, args))
    }

    class FromPlurals(@PluralsRes private val resId: Int, private val quantity: Int, private vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            context.resources.getQuantityString(resId, quantity, *resolve(context, args))
    }

    class Concatenated(private val parts: List<Text>) : Text() {
        override fun get(context: Context): CharSequence = parts.joinToString("") { it.get(context) }
    }

    protected fun resolve(context: Context, args: Array<out Any?>): Array<Any?> =
        Array(args.size) { (args[it] as? Text)?.get(context) ?: args[it] }
}

operator fun Text.plus(other: Text): Text = Text.Concatenated(listOf(this, other))

operator fun Text.plus(other: CharSequence): Text = this + Text.FromString(other)
