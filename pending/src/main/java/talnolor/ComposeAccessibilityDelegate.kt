/*
 * Fills accessibility node info for a Compose layout node. It runs the wrapped delegate's default
 * setup, then makes the closest matching ancestor the node's parent. It then applies any
 * traversal-before and traversal-after order stored under the node's id. When no ancestor matches,
 * or the match is the semantics root, the parent id becomes -1, so the host view acts as parent.
 */
package talnolor

import android.view.View
import androidx.compose.ui.node.e
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.c

class ComposeAccessibilityDelegate(
    private val layoutNode: e,
    private val ownerView: AndroidComposeView,
    private val view: AndroidComposeView,
) : AccessibilityDelegateBase() {

    override fun initializeNodeInfo(host: View, info: NodeInfoWrapper) {
        delegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo)
        val node = layoutNode

        val parent = NodeTree.findClosestParent(node) { candidate ->
            candidate.G.d(8)
        }

        var parentId = parent?.f_2
        // Example: an ancestor with id 5 keeps 5, while a root ancestor or no ancestor gives -1,
        // so the later !! cannot fail.
        if (parentId != null) {
            if (parentId == ownerView.s.rootNode().id) {
                parentId = -1
            }
        } else {
            parentId = -1
        }
        val finalParentId = parentId!!
        info.parentVirtualId = finalParentId
        info.nodeInfo.setParent(
            this.view,
            finalParentId
        )
        val idAtLocation = node.f_2
        val semanticsIdToView = ownerView.t.z
        val accessibility = ownerView.t
        // Runs only when this node's id has an entry; nodes without one get no traversal-before
        // link.
        semanticsIdToView[idAtLocation]?.let { traversalBeforeId ->
            val viewTraversalBefore = c.j(ownerView.R(), traversalBeforeId)
            // A resolved View becomes the traversal target directly; otherwise the target is a
            // virtual child of this.view with that id.
            if (viewTraversalBefore != null) {
                info.nodeInfo.setTraversalBefore(viewTraversalBefore)
            } else {
                info.nodeInfo.setTraversalBefore(this.view, traversalBeforeId)
            }
            AndroidComposeView.e(ownerView, idAtLocation, info.nodeInfo, accessibility.B)
        }
        val semanticsIdToView2 = accessibility.A
        // Same lookup as above, for the traversal-after order.
        semanticsIdToView2[idAtLocation]?.let { traversalAfter ->
            val viewTraversalAfter = c.j(ownerView.R(), traversalAfter)
            if (viewTraversalAfter != null) {
                info.nodeInfo.setTraversalAfter(viewTraversalAfter)
            } else {
                info.nodeInfo.setTraversalAfter(this.view, traversalAfter)
            }
            AndroidComposeView.e(ownerView, idAtLocation, info.nodeInfo, accessibility.C)
        }
    }
}
