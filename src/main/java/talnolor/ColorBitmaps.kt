package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat

/** Small round dots of a colour, for views that only take bitmaps (home screen widgets). */
object ColorBitmaps {
    private const val SIZE = 16

    @JvmStatic
    fun createBitmap(colorRes: Int, context: Context): Bitmap {
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, colorRes) }
        Canvas(bitmap).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint)
        return bitmap
    }
}
