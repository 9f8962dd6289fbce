package eos.uptrade.ui_components

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/** This many dp in whole pixels of the context's display. */
fun Int.pxFromDp(context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics).roundToInt()

/** This theme attribute's dimension in pixels, 0 when the theme doesn't set it. */
fun Int.resolveDimension(context: Context): Float {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(this, value, true)) value.getDimension(context.resources.displayMetrics) else 0f
}

/** The same margin, in dp, on all four sides; a view without margin parameters keeps its own. */
fun View.setMargin(dp: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val px = dp.pxFromDp(context)
    params.setMargins(px, px, px, px)
    layoutParams = params
}

/** Puts the kit's list item border behind the view or takes it away. */
fun View.setBorder(hasBorder: Boolean) {
    background = if (hasBorder) ContextCompat.getDrawable(context, R.drawable.eos_ui_list_item_border) else null
}
