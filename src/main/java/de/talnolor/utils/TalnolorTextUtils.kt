package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context

object TalnolorTextUtils {
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: CharSequence?): CharSequence = text ?: ""

    /** The id of the string resource of this name, 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun getResourceStringId(context: Context, name: String): Int = context.resources.getIdentifier(name, "string", context.packageName)
}
