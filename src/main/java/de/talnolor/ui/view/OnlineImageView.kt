/*
 * Downloads an image on a background thread and shows it on the UI thread, keeping the last
 * requested address in imageUrl. Each request clears the image at once. A finished download is
 * shown only while imageUrl still equals its address, so a slow answer for an older address can't
 * replace a newer image.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import de.talnolor.utils.AppUtils
import java.net.URL
import kotlin.concurrent.thread

/** An image loaded from a web address. */
class OnlineImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var imageUrl: String? = null
        private set

    fun setImageUrl(url: String?) {
        imageUrl = url
        setImageDrawable(null)
        if (url == null) return
        thread {
            // An unreachable address or undecodable data gives null, and then nothing is shown.
            val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            AppUtils.runOnUiThread { if (imageUrl == url && bitmap != null) setImageBitmap(bitmap) }
        }
    }

    /** The image at [url]; without one, the drawable [fallback] gives. */
    fun setImageUrl(url: String?, fallback: () -> Drawable?) {
        setImageUrl(url)
        // With a null url no download starts, so the fallback set here stays.
        if (url == null) setImageDrawable(fallback())
    }
}
