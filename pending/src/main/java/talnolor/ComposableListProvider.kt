/*
 * Slot measure scope whose composeSlot ignores the composable content and returns the items that
 * buildItems produces for the key.
 */
package talnolor

import androidx.compose.runtime.Composable

interface ComposableListProvider : SlotMeasureScope {

    fun contentFactory(): (SlotMeasureScope, LayoutConstraints) -> LayoutResult

    override fun composeSlot(key: Any?, content: @Composable () -> Unit): List<MeasurableItem> {
        return buildItems(key)
    }

    fun buildItems(key: Any?): List<MeasurableItem>
}
