/*
 * Compose modifier node that adds toggle semantics. It passes its enabled flag to the semantics
 * receiver and registers an accessibility action without a label that wraps this node.
 */
package talnolor

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class ToggleSemanticsNode : Modifier.Node(), SemanticsModifierNode, ToggleSemanticsOwner {
    var enabled: Boolean = false

    init {
        // A configuration is created here but not kept
        SemanticsConfiguration()
    }

    override fun SemanticsPropertyReceiver.applySemantics() {
        pf8.d(this, enabled)
        // ToggleAction keeps a reference to this node, so the action is tied to this instance.
        this[ye8.q] = AccessibilityAction(null, ToggleAction(this@ToggleSemanticsNode))
    }
}
