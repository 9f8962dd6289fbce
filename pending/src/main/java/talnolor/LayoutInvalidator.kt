/*
 * Function object that calls V(false) on a layout node only when its I() check returns true.
 */
package talnolor

import androidx.compose.ui.node.LayoutNode

internal object LayoutInvalidator : (LayoutNode) -> Unit {
    override fun invoke(layoutNode: LayoutNode) {
        if (layoutNode.I()) {
            layoutNode.V(false)
        }
    }
}
