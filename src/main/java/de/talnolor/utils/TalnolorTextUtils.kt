package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

object TalnolorTextUtils {
    /** The HTML text as styled text. */
    @JvmStatic
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: CharSequence?): CharSequence = text ?: ""

    /** The id of the string resource of this name, 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun getResourceStringId(context: Context, name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)

    /** The string resource of this name, or [fallback] when there is none. */
    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, fallback: String): String =
        name?.let { getResourceStringId(context, it) }?.takeIf { it != 0 }?.let { context.getString(it) } ?: fallback

    /** The string resource of this name, else the text of [fallbackResId] (none: -1), else the name itself. */
    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, fallbackResId: Int): String =
        getResourceStringByName(context, name, if (fallbackResId > 0) context.getString(fallbackResId) else name.orEmpty())
}
