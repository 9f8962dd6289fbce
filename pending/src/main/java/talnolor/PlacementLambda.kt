/*
 * Function object of three arguments: shifts x and y by xOffset and yOffset, passes each through
 * constrainWidth or constrainHeight with offset, calls prepareLayout, then returns target.layout
 * on the results.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class PlacementLambda(
    private val target: MeasuringScope,
    private val offset: Long,
    private val xOffset: Int,
    private val yOffset: Int
) : Lambda<LayoutResult>(3),
    (Int, Int, (PlacementReceiver) -> Unit) -> LayoutResult {
    override operator fun invoke(
        x: Int,
        y: Int,
        placement: (PlacementReceiver) -> Unit
    ): LayoutResult {
        val newX = x + xOffset
        val newY = y + yOffset
        val xPx = constrainWidth(offset, newX)
        val yPx = constrainHeight(offset, newY)
        prepareLayout()
        return target.layout(xPx, yPx, emptyMap(), placement)
    }
}
