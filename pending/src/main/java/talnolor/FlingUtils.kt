/*
 * Pointer-gesture helpers for a ScopedActions scope: fling waits for a press and for accumulated
 * main-axis movement past the touch slop, dragTo posts Started and Delta events to a
 * DragEventChannel and hands off to settleAt, and settleAt follows one pointer until it lifts,
 * switching to another pressed one when it separates. Changes handled as drag movement are fed to
 * the VelocityTracker and consumed.
 */
@file:JvmName("FlingUtils")

package talnolor

suspend fun fling(
    scope: ScopedActions,
    canDrag: (ListItem) -> Boolean,
    shouldStop: () -> Boolean,
    tracker: VelocityTracker,
    orientation: Orientation
): BundleEntry<ListItem, Offset>? {
    val first = scope.awaitDown(false, EventPass.Initial)
    if (!canDrag(first)) {
        return null
    } else {
        // When shouldStop holds, the press is consumed and returned at once with a zero offset,
        // skipping slop detection.
        if (shouldStop()) {
            first.consume()
            tracker.addMovement(first)
            return BundleEntry(first, Offset.Zero)
        }
        val second = scope.awaitDown(false)
        tracker.addMovement(second)
        var initialDelta = Offset.Zero
        // Called once the slop is exceeded: records the change for velocity, consumes it and
        // stores the over-slop delta that is returned together with slopChange.
        val onSlopReached: (ListItem, Offset) -> Unit = { change, overSlop ->
            tracker.addMovement(change)
            change.consume()
            initialDelta = overSlop
        }
        val fit: AxisMapping = if (orientation == Orientation.Vertical) VerticalAxis else HorizontalAxis
        var slopChange: ListItem? = null
        if (!isPointerUp(scope.currentEvent, second.id)) {
            val config = scope.viewConfiguration
            // mouse pointers use a larger slop
            val slop = if (second.type == 2) config.touchSlop * MouseSlopFactor else config.touchSlop
            var renderType = second.id
            var lapsedSum = 0.0f
            var crossSum = 0.0f
            val mainAxisOnly = true
            while (true) {
                val prevItems = scope.awaitEvent()
                val current = prevItems.changes.firstOrNull {
                    it -> it.id == renderType
                }
                if (current == null || current.isFinished()) {
                    break
                }
                if (current.isSeparator()) {
                    // the tracked pointer went up: continue with another pressed one, if any
                    val otherDown = prevItems.changes.firstOrNull {
                        it -> it.pressed
                    } ?: break
                    renderType = otherDown.id
                } else {
                    val lapsedDeltaX = fit.mainAxis(current.offset) - fit.mainAxis(current.lastOffset)
                    val lapsedDeltaY = fit.crossAxis(current.offset) - fit.crossAxis(current.lastOffset)
                    lapsedSum += lapsedDeltaX
                    crossSum += lapsedDeltaY
                    val lapsedDx: Float = if (mainAxisOnly) Math.abs(lapsedSum) else fit.offsetOf(lapsedSum, crossSum).getDistance()
                    if (lapsedDx < slop) {
                        // Below the slop, this waits for the Final pass and rechecks the same
                        // change, so a change finished during that pass stops detection.
                        scope.awaitEvent(EventPass.Final)
                        if (current.isFinished()) {
                            break
                        }
                    } else {
                        // only the movement beyond the slop counts as the initial drag
                        val overSlop = if (mainAxisOnly) {
                            // Example: slop 8 and lapsedSum -10 give signum -1, so the main-axis
                            // part is -10 - (-8) = -2, with crossSum kept as is.
                            fit.offsetOf(lapsedSum - (Math.signum(lapsedSum) * slop), crossSum)
                        } else {
                            val lapsedNotLoose = fit.offsetOf(lapsedSum, crossSum)
                            lapsedNotLoose -
                                slop * Offset(lapsedNotLoose.x / lapsedDx, lapsedNotLoose.y / lapsedDx)
                        }
                        onSlopReached(current, overSlop)
                        if (current.isFinished()) {
                            slopChange = current
                            break
                        }
                        // When the slop was passed but the change is not finished, both sums
                        // restart at zero and detection continues from the next event.
                        lapsedSum = 0.0f
                        crossSum = 0.0f
                    }
                }
            }
        }
        return if (slopChange != null) BundleEntry(slopChange, initialDelta) else null
    }
}

suspend fun dragTo(
    scope: ScopedActions,
    item: ListItem,
    position: Offset,
    tracker: VelocityTracker,
    channel: DragEventChannel,
    reverse: Boolean,
    orientation: Orientation
): Boolean {
    // Started is posted at the item's offset pulled back by position on each axis, following the
    // sign of that offset: offset (10, -5) and position (3, 2) give (7, -3).
    val signumX = Math.signum(item.offset.x)
    val itemOffset = item.offset
    val signumY = Math.signum(itemOffset.y)
    channel.post(DragEvent.Started(itemOffset - Offset(position.x * signumX, position.y * signumY)))
    channel.post(DragEvent.Delta(if (reverse) -1f * position else position))
    // Returns settleAt's result; each further move of the item's pointer is tracked, consumed and
    // posted as a Delta, negated when reverse is set.
    return settleAt(scope, orientation, item.id) { change ->
        tracker.addMovement(change)
        val delta = change.offset - change.lastOffset
        change.consume()
        channel.post(DragEvent.Delta(if (reverse) -1f * delta else delta))
    }
}

/**
 * Returns true only after a lift is seen, and passes that final change to onDrag; returns false
 * when the pointer is already up, missing or finished.
 */
suspend fun settleAt(
    scope: ScopedActions,
    orientation: Orientation,
    element: ItemId,
    onDrag: (ListItem) -> Unit
): Boolean {
    val frameAccessor: (ListItem) -> Float =
        if (orientation == Orientation.Vertical) {
            { change -> (change.offset - change.lastOffset).y }
        } else {
            { change -> (change.offset - change.lastOffset).x }
        }

    var settled: ListItem? = null
    if (!isPointerUp(scope.currentEvent, element)) {
        var pointerId = element
        while (true) {
            val event = scope.awaitEvent()
            val change = event.changes.firstOrNull {
                entry -> entry.id == pointerId
            }
            if (change != null) {
                // A lift with another pointer still pressed hands tracking over to that pointer;
                // with none pressed, it falls through and settles below.
                if (change.isSeparator()) {
                    val otherDown = event.changes.firstOrNull {
                        entry -> entry.pressed
                    }
                    if (otherDown != null) {
                        pointerId = otherDown.id
                        continue
                    }
                } else if (frameAccessor(change) == 0.0f) {
                    continue
                }
            }
            if (change == null || change.isFinished()) {
                break
            }
            if (change.isSeparator()) {
                settled = change
                break
            }
            onDrag(change)
            pointerId = change.id
        }
    }

    return if (settled != null) {
        onDrag(settled)
        true
    } else {
        false
    }
}
