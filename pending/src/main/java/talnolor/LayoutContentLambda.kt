/*
 * A subcompose measure function that reports a layout filling the incoming maximum width and
 * height. It hands all measuring and placing of the start, end, center, footer and factory content
 * to LayoutPlacementLambda.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class LayoutContentLambda(
    val minWidth: Int,
    val maxWidth: Int,
    val measurePolicy: MeasurePolicy,
    val startContent: (Composer, Int) -> Unit,
    val endContent: (Composer, Int) -> Unit,
    val centerContent: (Composer, Int) -> Unit,
    val footerContent: (Composer, Int) -> Unit,
    val contentFactory: (Scope, Composer, Int) -> Unit,
) : Lambda<MeasureResult>(2), Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override operator fun invoke(
        subcompose: SubcomposeMeasureScope,
        constraints: Constraints,
    ): MeasureResult {
        // This local maxWidth shadows the property, so the call below passes the constraint value
        // first and the constructor's maxWidth through this.maxWidth.
        val maxWidth: Int = constraints.maxWidth
        val maxHeight: Int = constraints.maxHeight
        // Children get zero minimums so they may be smaller than the slot, e.g. a minimum of 100
        // becomes 0.
        val contentConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        return subcompose.layout(
            maxWidth,
            maxHeight,
            placementBlock = LayoutPlacementLambda(
                subcompose,
                startContent,
                endContent,
                centerContent,
                minWidth,
                maxWidth,
                measurePolicy,
                contentConstraints,
                footerContent,
                this.maxWidth,
                contentFactory,
                maxHeight
            )
        )
    }
}
