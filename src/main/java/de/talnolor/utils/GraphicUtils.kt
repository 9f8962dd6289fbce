package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object GraphicUtils {
    /** The bitmap scaled to a square [size] pixels wide. */
    @JvmStatic
    fun scale(bitmap: Bitmap, size: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, size.coerceAtLeast(1), size.coerceAtLeast(1), true)

    /** The drawable drawn at its size (1 px for a drawable without one). */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** The drawable resource of this name, 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun getDrawableResByName(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /** The drawable resource [resId], null for 0 or none. */
    @JvmStatic
    fun getDrawableOrNull(context: Context, resId: Int): Drawable? =
        resId.takeIf { it != 0 }?.let { androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it) }

    /** The drawable resource of this name, [default] when there is none. */
    @JvmStatic
    fun getIconResIdByName(context: Context, name: String?, default: Int): Int =
        name?.let { getDrawableResByName(context, it) }?.takeIf { it != 0 } ?: default

    /** Redraws the vector image of [view] (after a theme change). */
    @JvmStatic
    fun invalidateVectorCache(view: android.widget.ImageView?) {
        view?.drawable?.invalidateSelf()
    }

    /** The drawable resource of this name, null when there is none. */
    @JvmStatic
    fun getDrawableByName(context: Context, name: String?): Drawable? =
        name?.let { getDrawableResByName(context, it) }?.takeIf { it != 0 }?.let { androidx.appcompat.content.res.AppCompatResources.getDrawable(context, it) }

    /** The drawable [resId] drawn into a square bitmap [size] pixels wide; null for none. */
    @JvmStatic
    fun getScaledBitmapOrNull(context: Context, resId: Int, size: Int): Bitmap? {
        val drawable = getDrawableOrNull(context, resId) ?: return null
        val bitmap = Bitmap.createBitmap(size.coerceAtLeast(1), size.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(android.graphics.Canvas(bitmap))
        return bitmap
    }
}
