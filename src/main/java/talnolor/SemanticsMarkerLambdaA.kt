/*
 * A semantics block that marks the modified node as a traversal group, so accessibility focus
 * moves through its children together.
 */
package talnolor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup

internal object SemanticsMarkerLambdaA: (SemanticsPropertyReceiver) -> Unit {

    override operator fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.isTraversalGroup = true
    }
}
