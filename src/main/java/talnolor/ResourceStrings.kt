package talnolor

import android.content.Context

/** Config texts may name a string resource as "@string/name"; that resolves to the resource's text. */
object ResourceStrings {
    @JvmStatic
    fun resolve(context: Context?, text: String?): String? {
        if (context == null || text == null || !text.startsWith("@string/")) {
            return text
        }
        val id = context.resources.getIdentifier(text.removePrefix("@string/"), "string", context.packageName)
        return if (id != 0) context.getString(id) else text
    }
}
