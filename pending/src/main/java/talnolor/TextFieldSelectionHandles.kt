/*
 * Draws one text-field selection handle and checks whether a handle lies inside the text layout's
 * visible bounds. The composable remembers a drag state for each handle side and manager, attaches
 * it as pointer input that runs a drag job, and passes the position, side and reversal flag to
 * HandleDrawer. Visibility converts the layout's root bounds into local space and tests the handle
 * position against them.
 */
package talnolor

import androidx.compose.ui.Modifier

object TextFieldSelectionHandles {
    @JvmStatic
    fun TextFieldSelectionHandle(isStartHandle: Boolean, direction: HandleDirection, manager: ScreenController, composer: Composer, changed: Int) {
        val startRestartGroup = composer.startRestartGroup(-1344558920)

        val startHandleKey: Any = isStartHandle
        startRestartGroup.startReplaceableGroup(511388516)
        val invalid = startRestartGroup.changed(startHandleKey) or startRestartGroup.changed(manager)
        var remembered = startRestartGroup.rememberedValue()
        // The drag state is rebuilt only when the side or manager changed or nothing is remembered
        // yet; otherwise the earlier instance is reused.
        if (invalid || remembered == Composer.Empty) {
            remembered = DragStateFactory(manager, isStartHandle)
            startRestartGroup.updateRememberedValue(remembered)
        }
        startRestartGroup.endGroup(false)
        val dragState = remembered as HandleDragState

        val handlePosition = manager.handlePosition(isStartHandle)
        val isReversed = TextSelectionUtils.isReversed(manager.textFieldState().state)
        val modifier = PointerInputModifiers.pointerInput(Modifier, dragState) {
            ScopeHelpers.runInScope(HandleDragJob(this, dragState, null))
        }
        HandleDrawer.draw(
            handlePosition,
            isStartHandle,
            direction,
            isReversed,
            modifier,
            null,
            startRestartGroup,
            ((changed shl 3) and 112) or 196608 or (changed shl 3 and 896)
        )
        val scope = startRestartGroup.endRestartGroup()
        if (scope != null) {
            // On restart the function runs again with the same arguments, and with changed updated
            // after bit 1 is set.
            scope.updateBlock = {
                nextComposer: Composer , _: Int ->
                val flags = ChangedFlags.update(changed or 1)
                TextFieldSelectionHandle(isStartHandle, direction, manager, nextComposer, flags)
            }
        }
    }

    @JvmStatic
    fun isSelectionHandleVisible(manager: ScreenController, isStartHandle: Boolean): Boolean {
        val layout = manager.layout ?: return false
        val coordinates = layout.coordinates ?: return false

        val bounds = boundsInRoot(coordinates)
        val origin = coordinates.localToRoot(Offset(0f, 0f))
        // Subtracting the root origin turns root bounds into layout-local coordinates, so a left
        // edge of 50 with origin x 30 gives 20. Both ends of each range count as inside.
        val topLeft = Offset(bounds.left - origin.x, bounds.top - origin.y)
        val bottomRight = Offset(bounds.right - origin.x, bounds.bottom - origin.y)
        val localBounds = Rect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
        val handlePosition = manager.handlePosition(isStartHandle)
        return handlePosition.x in localBounds.left..localBounds.right && handlePosition.y in localBounds.top..localBounds.bottom
    }
}
