/*
 * Turns a drag into a DragUpdate started through BlockingUtils on the given scope, using the Y
 * delta instead of X when reverse is set, and always reports the drag as consumed.
 */
package talnolor

class DragLambda(
    val reverse: Boolean,
    val scope: CoroutineScope,
    val state: DragState
) : (Float, Float) -> Boolean {
    override fun invoke(dragX: Float, dragY: Float): Boolean {
        var dx = dragX

        if (reverse) {
            dx = dragY
        }

        BlockingUtils.createMutableStateWithDefaults(scope, block = DragUpdate(
            state, dx, null))
        return true
    }
}
