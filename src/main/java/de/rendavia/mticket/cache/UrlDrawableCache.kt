/*
 * Loads the image at a URL into an ImageView by enqueuing a Coil request on the loader for the
 * view's context.
 */
package de.rendavia.mticket.cache

import android.widget.ImageView
import coil.ImageLoader
import coil.Coil
import coil.request.ImageRequest

object UrlDrawableCache {
    @JvmStatic
    fun getDrawable(url: String, imgView: ImageView) {
        val imageLoader: ImageLoader = Coil.imageLoader(imgView.context)
        val builder = ImageRequest.Builder(imgView.context)
        builder.data(url)
        builder.target(imgView)
        // Enqueue is asynchronous, so the view is filled later.
        imageLoader.enqueue(builder.build())
    }

}
