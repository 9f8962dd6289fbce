package de.talnolor.utils

object TalnolorTextUtils {
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""

    @JvmStatic
    fun nullToEmpty(text: CharSequence?): CharSequence = text ?: ""
}
