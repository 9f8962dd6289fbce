package de.talnolor.utils

object TalnolorTextUtils {
    @JvmStatic
    fun nullToEmpty(text: String?): String = text ?: ""
}
