package talnolor

import android.graphics.Rect

/**
 * Pairs a semantics node with the bounds to use instead of its own.
 */
class AdjustedSemanticsNode(
    val semanticsNode: SemanticsNode,
    val adjustedBounds: Rect
)
