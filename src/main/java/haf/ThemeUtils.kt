package haf

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue

object ThemeUtils {

    /**
     * The colour that the context's theme sets for the attribute.
     */
    @JvmStatic
    fun resolveColorStateList(attr: Int, context: Context): ColorStateList {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return ColorStateList.valueOf(value.data)
    }
}
