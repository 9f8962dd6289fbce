/*
 * Detaches an Android view holder from a Compose view and removes both directions of its
 * holder-to-layout-node mapping.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.core.view.ViewCompat

internal class RemoveViewAction(
    private val composeView: AndroidComposeView,
    private val viewHolder: AndroidViewHolder
) : () -> Unit {
    override fun invoke() {
        composeView.androidViewsHandler.removeViewInLayout(viewHolder)
        val layoutNodeToHolder = composeView.androidViewsHandler.layoutNodeToHolder
        // The layout node comes from this removal, so the reverse entry can be dropped next.
        val layoutNode = composeView.androidViewsHandler.holderToLayoutNode.remove(viewHolder)
        layoutNodeToHolder.remove(layoutNode)
        // Resets the holder's accessibility importance to auto.
        ViewCompat.setImportantForAccessibility(viewHolder, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
    }
}
