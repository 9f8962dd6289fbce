package talnolor

import android.content.Context

/** The URL a config entry gives, or null when the entry is empty. */
object UrlBuilder {
    @JvmStatic
    fun build(context: Context?, url: String?): String? = url?.takeIf { it.isNotEmpty() }
}
