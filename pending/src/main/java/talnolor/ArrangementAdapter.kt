/*
 * Wraps a horizontal-or-vertical arrangement as a five-argument function, so callers holding that
 * function type can place children through the arrangement.
 */
package talnolor

import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.Lambda

class ArrangementAdapter(arrangement: Arrangement.HorizontalOrVertical) : Lambda<Unit>(5),
    Function5<Int, IntArray, TextDirection, TextLayoutConfig, IntArray, Unit> {
    private val block: Arrangement.Horizontal = arrangement

    override fun invoke(
        totalSize: Int,
        size: IntArray,
        layoutDirection: TextDirection,
        density: TextLayoutConfig,
        outPosition: IntArray
    ) {
        // Arguments are reordered to match arrange's parameter order.
        block.arrange(totalSize, density, layoutDirection, size, outPosition)
    }
}
