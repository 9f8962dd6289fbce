package de.talnolor.data.rss

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import de.talnolor.utils.AppUtils
import kotlinx.serialization.Serializable

/**
 * The icon of an RSS channel: its address, or its image data (Base64) as the server info gives it.
 */
@Serializable
class RssIcon(var url: String? = null, var data: String? = null, var name: String? = null) {
    /** The icon from its image data, or null when it has none (or none that decodes). */
    fun createDrawable(): Drawable? {
        val bytes = data?.takeIf { it.isNotEmpty() }?.let { runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull() } ?: return null
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        return BitmapDrawable(AppUtils.context.resources, bitmap)
    }

    /** Takes the parts [other] has. */
    fun merge(other: RssIcon) {
        other.url?.let { url = it }
        other.data?.takeIf { it.isNotEmpty() }?.let { data = it }
        other.name?.let { name = it }
    }
}
