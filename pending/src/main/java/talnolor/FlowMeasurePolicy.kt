/*
 * Measures and places children in wrapping rows, with width as the main axis and height as the
 * cross axis, since orientation is fixed to Horizontal. measure walks the children once to find
 * where each row ends and caches every child's placeable along the way. It then measures each row
 * through MeasureHelper with the widest row as the minimum width, positions the rows with
 * rowVerticalArrangement and places them. The intrinsic overrides answer size queries without
 * measuring, using the per-item intrinsic lambdas held as fields.
 */
package talnolor

import androidx.compose.ui.node.o
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Measure policy of a horizontal flow layout that wraps its children into rows.
 */
class FlowMeasurePolicy(
    val arrangementSpacing: Dp,
    val crossAxisArrangementSpacing: Dp,
    val crossAxisAlignment: FlowVerticalAlignment.Vertical,
    val arrangement: (Int, IntArray, LayoutDirection, Density, IntArray) -> Unit,
    val rowVerticalArrangement: (Int, IntArray, LayoutDirection, Density, IntArray) -> Unit
) : MeasurePolicy {
    val orientation: LayoutOrientation = LayoutOrientation.Horizontal
    val crossAxisSize: SizeMode = SizeMode.Wrap
    /**
     * With Int.MAX_VALUE there is in effect no item limit, so rows break only when the next child
     * does not fit.
     */
    val maxItemsInEachRow: Int = Int.MAX_VALUE
    /**
     * The index argument is ignored here; minIntrinsicMainAxisSize passes its own lambdas that use
     * it to read cached sizes.
     */
    val maxMainAxisIntrinsicItemSize: (IntrinsicMeasurable, Int, Int) -> Int =
        { measurable, _, crossSize -> measurable.maxIntrinsicWidth(crossSize) }
    val minCrossAxisIntrinsicItemSize: (IntrinsicMeasurable, Int, Int) -> Int =
        { measurable, _, mainSize -> measurable.minIntrinsicHeight(mainSize) }
    val minMainAxisIntrinsicItemSize: (IntrinsicMeasurable, Int, Int) -> Int =
        { measurable, _, crossSize -> measurable.minIntrinsicWidth(crossSize) }

    /**
     * The given height is the cross axis space, so with the Horizontal orientation this delegates
     * to the main axis width search.
     */
    override fun o.minIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int =
        if (orientation == LayoutOrientation.Horizontal) {
            minIntrinsicMainAxisSize(measurables, height, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        } else {
            intrinsicCrossAxisSize(measurables, height, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        }

    override fun o.minIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int =
        if (orientation == LayoutOrientation.Horizontal) {
            intrinsicCrossAxisSize(measurables, width, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        } else {
            minIntrinsicMainAxisSize(measurables, width, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        }

    override fun o.maxIntrinsicWidth(measurables: List<IntrinsicMeasurable>, height: Int): Int =
        if (orientation == LayoutOrientation.Horizontal) {
            maxIntrinsicMainAxisSize(measurables, height, arrangementSpacing.roundToPx())
        } else {
            intrinsicCrossAxisSize(measurables, height, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // With no children the layout has zero size and places nothing.
        if (measurables.isEmpty()) {
            return layout(0, 0) {}
        }

        // Filled by the measureAndCache callbacks during the break pass and shared with
        // MeasureHelper for the row pass.
        val placeables = arrayOfNulls<Placeable>(measurables.size)
        val measureHelper = MeasureHelper(
            orientation,
            arrangement, arrangementSpacing,
            crossAxisSize,
            crossAxisAlignment, measurables,
            placeables
        )
        val flowConstraints = OrientationIndependentConstraints(constraints, orientation)

        // Break the children into lines that fit into the main axis.
        val items = MutableVector<MeasureHelperResult>(arrayOfNulls(16))
        val mainAxisMax = flowConstraints.mainAxisMax
        var mainAxisMin = flowConstraints.mainAxisMin
        val crossAxisMax = flowConstraints.crossAxisMax
        // Item spacing is rounded up to whole pixels, whereas the gap between rows below uses
        // roundToPx.
        val arrangementSpacingPx = ceil(measureHelper.arrangementSpacing.toPx()).toInt()
        val subsetConstraints = OrientationIndependentConstraints(mainAxisMin, mainAxisMax, 0, crossAxisMax)
        val helperMeasurables = measureHelper.measurables
        val helperPlaceables = measureHelper.placeables
        // Size of the upcoming child: the first child carries no leading spacing, and each later
        // one has arrangementSpacingPx added.
        var nextSize: Int? = helperMeasurables.getOrNull(0)
            ?.measureAndCache(subsetConstraints, orientation) { placeable -> helperPlaceables[0] = placeable }
        // Holds the exclusive end index of each row. One slot per child suffices because a row
        // holds at least one child, and the first null slot ends the row loop below.
        val endBreakLineList = arrayOfNulls<Int>(helperMeasurables.size)
        val size = helperMeasurables.size
        var remainingCapacity = mainAxisMax
        var currentMainAxisSize = 0
        var currentLineStartIndex = 0
        var lineCount = 0
        for (index in 0 until size) {
            val mainAxisSize = nextSize!!
            currentMainAxisSize += mainAxisSize
            remainingCapacity -= mainAxisSize
            val nextIndex = index + 1
            nextSize = helperMeasurables.getOrNull(nextIndex)?.let { nextMeasurable ->
                nextMeasurable.measureAndCache(subsetConstraints, orientation) { placeable ->
                    helperPlaceables[index + 1] = placeable
                } + arrangementSpacingPx
            }
            // Close the row after the last child, at the item limit, or when the next child plus
            // its spacing would overflow. Example: max width 100, spacing 8, widths 40, 30, 30.
            // After 40 the capacity is 60 and 38 fits; after 78 it is 22 and 38 does not, so the
            // rows end at indices 2 and 3.
            if (nextIndex >= helperMeasurables.size ||
                nextIndex - currentLineStartIndex >= maxItemsInEachRow ||
                remainingCapacity - (nextSize ?: 0) < 0
            ) {
                // Keeps the widest row so far, capped at mainAxisMax; in the example it becomes
                // 78.
                mainAxisMin = min(max(mainAxisMin, currentMainAxisSize), mainAxisMax)
                endBreakLineList[lineCount] = nextIndex
                lineCount++
                // The next item starts a new line, so it has no leading spacing.
                nextSize = nextSize?.let { it - arrangementSpacingPx }
                remainingCapacity = mainAxisMax
                currentLineStartIndex = nextIndex
                currentMainAxisSize = 0
            }
        }

        // Measure each line with the widest line as the minimum main axis size.
        val lineConstraints = subsetConstraints.copy(mainAxisMin = mainAxisMin).toBoxConstraints(orientation)
        var lineStartIndex = 0
        var crossAxisSpace = 0
        var lineIndex = 0
        var lineEndIndex: Int? = endBreakLineList.getOrNull(0)
        // Each pass measures the row [lineStartIndex, lineEndIndex), adds its height to
        // crossAxisSpace and widens mainAxisMin if the row reports more width.
        while (lineEndIndex != null) {
            val lineResult = measureHelper.measureWithoutPlacing(
                this@measure,
                lineConstraints,
                lineStartIndex,
                lineEndIndex
            )
            crossAxisSpace += lineResult.crossAxisSize
            mainAxisMin = max(mainAxisMin, lineResult.mainAxisSize)
            items.add(lineResult)
            lineStartIndex = lineEndIndex
            lineIndex++
            lineEndIndex = endBreakLineList.getOrNull(lineIndex)
        }
        // Both sizes grow to the minimum constraints when the rows are smaller.
        val crossAxisTotalSize = max(crossAxisSpace, flowConstraints.crossAxisMin)
        val mainAxisTotalSize = max(mainAxisMin, flowConstraints.mainAxisMin)
        val flowBreakdown = FlowBreakdown(mainAxisTotalSize, crossAxisTotalSize, items)

        val lines = flowBreakdown.items
        val lineSizeCount = lines.size
        val crossAxisSizes = IntArray(lineSizeCount) { lines[it].crossAxisSize }
        val crossAxisPositions = IntArray(lineSizeCount)
        val crossAxisSpacingPx = crossAxisArrangementSpacing.roundToPx()
        // Spacing goes only between rows: heights 20 and 30 with 4 px spacing and no minimum
        // height give 54.
        var crossAxisLayoutSize = (lines.size - 1) * crossAxisSpacingPx + flowBreakdown.crossAxisTotalSize
        rowVerticalArrangement(crossAxisLayoutSize, crossAxisSizes, layoutDirection, this@measure, crossAxisPositions)
        var mainAxisLayoutSize = flowBreakdown.mainAxisTotalSize
        // Turn main and cross axis sizes into width and height.
        if (orientation == LayoutOrientation.Horizontal) {
            // After this swap crossAxisLayoutSize holds the width and mainAxisLayoutSize the
            // height, which is the order layout takes below.
            val swap = crossAxisLayoutSize
            crossAxisLayoutSize = mainAxisLayoutSize
            mainAxisLayoutSize = swap
        }

        return layout(constraints.constrainWidth(crossAxisLayoutSize), constraints.constrainHeight(mainAxisLayoutSize)) {
            flowBreakdown.items.forEachIndexed { index, lineResult ->
                measureHelper.placeHelper(this, lineResult, crossAxisPositions[index], this@measure.layoutDirection)
            }
        }
    }

    override fun o.maxIntrinsicHeight(measurables: List<IntrinsicMeasurable>, width: Int): Int =
        if (orientation == LayoutOrientation.Horizontal) {
            intrinsicCrossAxisSize(measurables, width, arrangementSpacing.roundToPx(), crossAxisArrangementSpacing.roundToPx())
        } else {
            maxIntrinsicMainAxisSize(measurables, width, arrangementSpacing.roundToPx())
        }

    /**
     * Gives the row height for a given width by calling computeIntrinsicCrossAxisSize with each
     * child's min intrinsic width and height; maxIntrinsicHeight uses it too.
     */
    fun intrinsicCrossAxisSize(
        measurables: List<IntrinsicMeasurable>,
        mainAxisAvailable: Int,
        mainAxisSpacing: Int,
        crossAxisSpacing: Int
    ): Int = computeIntrinsicCrossAxisSize(
        measurables,
        minMainAxisIntrinsicItemSize,
        minCrossAxisIntrinsicItemSize,
        mainAxisAvailable,
        mainAxisSpacing,
        crossAxisSpacing,
        maxItemsInEachRow
    )

    /**
     * Width of all children in one row: each max intrinsic width plus spacing is summed, and the
     * trailing spacing is dropped when the row closes, which with the unlimited item count happens
     * only at the last child. Widths 10, 20, 30 with spacing 5 give 70, and an empty list gives 0.
     */
    fun maxIntrinsicMainAxisSize(
        measurables: List<IntrinsicMeasurable>,
        crossAxisAvailable: Int,
        mainAxisSpacing: Int
    ): Int {
        var fixedSpace = 0
        var lastBreak = 0
        var currentFixedSpace = 0
        for (index in 0 until measurables.size) {
            val itemSize = maxMainAxisIntrinsicItemSize(measurables[index], index, crossAxisAvailable) + mainAxisSpacing
            if (index + 1 - lastBreak != maxItemsInEachRow && index + 1 != measurables.size) {
                currentFixedSpace += itemSize
            } else {
                fixedSpace = max(fixedSpace, currentFixedSpace + itemSize - mainAxisSpacing)
                currentFixedSpace = 0
                lastBreak = index
            }
        }
        return fixedSpace
    }

    /**
     * Finds the narrowest width whose wrapped rows fit crossAxisAvailable in height. An empty list
     * gives 0.
     */
    fun minIntrinsicMainAxisSize(
        measurables: List<IntrinsicMeasurable>,
        crossAxisAvailable: Int,
        mainAxisSpacing: Int,
        crossAxisSpacing: Int
    ): Int {
        // Sizes are queried once, so each search probe reads them by index instead of asking the
        // children again.
        val mainAxisSizes = IntArray(measurables.size) { 0 }
        val crossAxisSizes = IntArray(measurables.size) { 0 }
        for (index in 0 until measurables.size) {
            val child = measurables[index]
            val mainAxisItemSize = minMainAxisIntrinsicItemSize(child, index, crossAxisAvailable)
            mainAxisSizes[index] = mainAxisItemSize
            crossAxisSizes[index] = minCrossAxisIntrinsicItemSize(child, index, mainAxisItemSize)
        }
        // The search starts from a single row, where the width is the plain sum and the height is
        // the tallest child.
        var mainAxisUsed = mainAxisSizes.sum()
        var crossAxisUsed = crossAxisSizes.maxOrNull() ?: 0
        // The widest child bounds the search from below and the single row bounds it from above.
        // Widths 10, 10, 10 give low 10, high 30 and a first probe of 20. If the rows are too tall
        // at 20, low moves to 21; otherwise high moves to 20.
        var low = mainAxisSizes.maxOrNull() ?: 0
        var high = mainAxisUsed
        // Binary search for the smallest main axis size whose cross axis size fits the available space.
        while (low < high && crossAxisUsed != crossAxisAvailable) {
            mainAxisUsed = (low + high) / 2
            crossAxisUsed = computeIntrinsicCrossAxisSize(
                measurables,
                { _, index, _ -> mainAxisSizes[index] },
                { _, index, _ -> crossAxisSizes[index] },
                mainAxisUsed,
                mainAxisSpacing,
                crossAxisSpacing,
                maxItemsInEachRow
            )
            if (crossAxisUsed == crossAxisAvailable) {
                break
            }
            if (crossAxisUsed > crossAxisAvailable) {
                low = mainAxisUsed + 1
            } else {
                high = mainAxisUsed
            }
        }
        // Returns the width that matched exactly, otherwise the narrowest width the search settled on.
        return if (crossAxisUsed == crossAxisAvailable) mainAxisUsed else low
    }
}
