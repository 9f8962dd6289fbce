/*
 * A modifier node that delegates pointer input to a suspending pointer-input node, which runs a
 * PointerEventLoop over this node. Both constructor properties are vars that the loop reads on
 * every event, so assigning them changes scrolling without restarting the loop. onPointerEvent and
 * onCancelPointerInput only forward to the delegate.
 */
package talnolor

class MouseWheelScrollNode(
    var scrollingLogicState: MutableState2<ScrollingLogic>,
    var mouseWheelScrollConfig: MouseWheelScrollConfig,
) : DelegatingNode(), PointerInputModifierNode {

    val pointerInputNode: SuspendingPointerInputModifierNode

    init {
        val node = SuspendingPointerInputModifierNodeImpl {
            awaitPointerEventScope {
                PointerEventLoop(this@MouseWheelScrollNode).run(this)
            }
        }
        delegate(node)
        pointerInputNode = node
    }

    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: Long) {
        pointerInputNode.onPointerEvent(pointerEvent, pass, bounds)
    }

    override fun onCancelPointerInput() {
        pointerInputNode.onCancelPointerInput()
    }
}
