/*
 * Loads an image from a URL through Coil's shared image loader and returns the resulting drawable,
 * or null when the request yields none.
 */
package de.rendavia.mticket.helper

import android.content.Context
import android.graphics.drawable.Drawable

import coil.Coil
import coil.request.ImageRequest

class CoilDrawableWrapper(
    private val context: Context
) {

    suspend fun getDrawableFromUrl(url: String): Drawable? {
        val request = ImageRequest.Builder(context).data(url).build()
        val imageLoader = Coil.imageLoader(context)
        val result = (imageLoader.execute(request)).drawable
        return result
    }
}
