/*
 * Measurement helpers for a wrapping flow layout. They cover a remembered measure policy built
 * from two arrangements and a shared vertical alignment, a line-wrapping pass that totals
 * cross-axis size, and a per-item main-axis size query.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Both alignment defaults are read from the defaults holder.
@JvmField
val verticalCrossAxisAlignment: CrossAxisAlignment.Vertical = run {
    val vertical = AlignmentSet.Defaults.defaultVertical
    val alignment = CrossAxisAlignment.Vertical(vertical)
    val horizontal = AlignmentSet.Defaults.defaultHorizontal
    CrossAxisAlignment.Horizontal(horizontal)
    alignment
}

/**
 * The policy is rebuilt only when either arrangement changes, since the third key is constant.
 */
@Composable
fun flowMeasurePolicy(
    horizontalArrangement: Arrangements.Bidirectional,
    verticalArrangement: Arrangements.Bidirectional
): LayoutPolicy = remember(horizontalArrangement, verticalArrangement, Int.MAX_VALUE) {
    FlowMeasurePolicy(
        horizontalArrangement.spacing,
        verticalArrangement.spacing,
        verticalCrossAxisAlignment,
        ArrangementAdapter(horizontalArrangement),
        VerticalArrangementAdapter(verticalArrangement)
    )
}

/**
 * Packs items greedily into lines and returns the summed line heights with crossAxisSpacing
 * between lines. Example: main sizes 40,40,40, cross sizes 10,20,15, available 100, spacing 10 and
 * 5. The first two items use 90 and the third needs 50 more, so the lines are 20 and 15 high:
 * 20+5+15+5-5 = 40.
 */
fun measureWrapped(
    flowLineMeasurables: List<FlowItem>,
    mainAxisSize: Function3<FlowItem, in Int, in Int, Int>,
    crossAxisSize: Function3<FlowItem, in Int, in Int, Int>,
    mainAxisAvailableSize: Int,
    mainAxisSpacing: Int,
    crossAxisSpacing: Int,
    maxItemsInMainAxis: Int
): Int {
    if (flowLineMeasurables.isEmpty()) return 0

    var totalCrossAxisSize = 0
    var lineCrossAxisSize = 0
    var mainAxisAvailable = mainAxisAvailableSize
    var lineStartItem = 0

    var measurable: FlowItem? = flowLineMeasurables.getOrNull(0)

    // Sizes run one item ahead: cross size comes from the full available size, main size from that
    // cross size, and the first item carries no spacing.
    var crossAxisSize1 = if (measurable != null) crossAxisSize.invoke(measurable, 0, mainAxisAvailableSize) else 0
    var mainAxisSize1 = if (measurable != null) mainAxisSize.invoke(measurable, 0, crossAxisSize1) else 0
    for (i in flowLineMeasurables.indices) {
        measurable!!
        mainAxisAvailable -= mainAxisSize1
        lineCrossAxisSize = maxOf(lineCrossAxisSize, crossAxisSize1)
        val nextIndex = i + 1
        measurable = flowLineMeasurables.getOrNull(nextIndex)
        crossAxisSize1 = if (measurable != null) crossAxisSize.invoke(measurable, nextIndex, mainAxisAvailableSize) else 0
        mainAxisSize1 = if (measurable != null) mainAxisSize.invoke(measurable, nextIndex, crossAxisSize1) + mainAxisSpacing else 0
        // Start a new line when the current one is full or the next item no longer fits.
        if (mainAxisAvailable < 0 || nextIndex == flowLineMeasurables.size || nextIndex - lineStartItem == maxItemsInMainAxis || mainAxisAvailable - mainAxisSize1 < 0) {
            // Closing a line adds its tallest item plus spacing and strips the spacing already
            // counted for the next item, which now starts a line.
            totalCrossAxisSize += lineCrossAxisSize + crossAxisSpacing
            mainAxisSize1 -= mainAxisSpacing
            mainAxisAvailable = mainAxisAvailableSize
            lineCrossAxisSize = 0
            lineStartItem = nextIndex
        }
    }
    // Drops the spacing added after the last line.
    return (totalCrossAxisSize - crossAxisSpacing)
}

/**
 * Returns an item's main-axis size. Items with zero weight are measured and passed to arrange;
 * weighted items only report an unbounded intrinsic width or height and are never measured.
 */
fun flowIntrinsicSize(
    measurable: MeasurableItem,
    constraints: Long,
    orientation: LayoutOrientation,
    arrange: (MeasuredItem) -> Unit
): Int {
    val size: Int
    if (LayoutWeights.weight(LayoutWeights.parentData(measurable)) == 0f) {
        val placeable = measurable.measure(OrientedConstraints.toConstraints(OrientedConstraints.copy(constraints, 0, 0, 14), orientation))
        arrange(placeable)
        size = if (orientation == LayoutOrientation.Horizontal) placeable.width else placeable.height
    } else {
        size = if (orientation == LayoutOrientation.Horizontal) {
            measurable.intrinsicWidth(Int.MAX_VALUE)
        } else {
            measurable.intrinsicHeight(Int.MAX_VALUE)
        }
    }
    return size
}
