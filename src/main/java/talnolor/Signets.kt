/*
 * Loads drawable resources through AppCompatResources, which also inflates vector drawables on
 * older Android versions; the result may be null.
 */
package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** The app's small pictures. */
object Signets {
    object Drawables {
        @JvmStatic
        fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(context, resId)
    }
}
