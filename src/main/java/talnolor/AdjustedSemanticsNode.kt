/*
 * Pairs a Compose semantics node with a separate bounds rectangle.
 */
package talnolor

import android.graphics.Rect
import androidx.compose.ui.semantics.SemanticsNode

class AdjustedSemanticsNode(
    val semanticsNode: SemanticsNode,
    val adjustedBounds: Rect
)
