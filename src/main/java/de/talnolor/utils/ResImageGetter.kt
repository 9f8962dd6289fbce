package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import androidx.core.content.ContextCompat

/** The images of an HTML text from the app's drawables, named by their src ("haf_ic_realtime"). */
class ResImageGetter(private val context: Context) : Html.ImageGetter {
    @SuppressLint("DiscouragedApi")
    override fun getDrawable(source: String?): Drawable? {
        val id = context.resources.getIdentifier(source, "drawable", context.packageName)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }
}
