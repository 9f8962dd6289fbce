/*
 * Builds a draw step that tints content with color: it makes an outline, picks a blend-mode color
 * filter on Android Q and later or a PorterDuff filter on earlier versions, and hands both, with
 * the shape options, to TintDrawContentLambda for drawing.
 */
package talnolor

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build

class TintDrawLambda(

    private val color: Long,

    private val filled: Boolean,

    private val shape: Shape,

    private val clipToShape: Boolean

) : Function1<CacheDrawScope, Any> {

    override fun invoke(cacheDrawScope: CacheDrawScope): Any {

        // Outline whose radius is half of the smaller side of the drawing area
        val outline = OutlineUtils.createOutline(cacheDrawScope, SizeUtils.getMinDimension(cacheDrawScope.size) / 2f)

        // Both paths use blend mode 5
        val colorFilter: ColorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ColorFilterHelper.createBlendModeColorFilter(color, 5)

        } else {

            PorterDuffColorFilter(color.toColorInt(), PorterDuffUtils.toPorterDuffMode(5))

        }

        return cacheDrawScope.onDraw(

            TintDrawContentLambda(filled, shape, clipToShape, outline, ColorFilterWrapper(colorFilter))

        )

    }

}
