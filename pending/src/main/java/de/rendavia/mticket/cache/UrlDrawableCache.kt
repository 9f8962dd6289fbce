package de.rendavia.mticket.cache

import android.widget.ImageView
import haf.sj4
import haf.vf0
import haf.yj4

object UrlDrawableCache {
    @JvmStatic
    fun getDrawable(url: String, imgView: ImageView) {
        // Loader and request are both built from the view's context, so callers pass no separate
        // Context.
        val imageLoader: sj4 = vf0.a(imgView.context)
        val builder = yj4.a(imgView.context)
        builder.c = url
        builder.c(imgView)
        builder.b()
        imageLoader.a(builder.a())
    }

}
