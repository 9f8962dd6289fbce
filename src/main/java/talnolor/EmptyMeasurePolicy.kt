/*
 * Lays out nothing: the children are never measured or placed. The node takes the smallest size
 * its constraints allow, so min constraints of 0 give a 0 by 0 layout.
 */
package talnolor

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class EmptyMeasurePolicy : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        return layout(constraints.minWidth, constraints.minHeight, placementBlock = placementBlock)
    }

    companion object {
        /**
         * Shared instance and shared no-op placement block, so each measure pass reuses one
         * lambda.
         */
        val instance = EmptyMeasurePolicy()
        val placementBlock: Placeable.PlacementScope.() -> Unit = {}
    }
}
