/*
 * Callback that moves the target by each offset, ignoring the change.
 */
package talnolor

class PositionCallback(val target: DragTarget) : (ListItem, Offset) -> Unit {
    override fun invoke(change: ListItem, offset: Offset) {
        target.moveBy(offset)
    }
}
