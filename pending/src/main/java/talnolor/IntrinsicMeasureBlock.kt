/*
 * Exposes a function that forwards the size to the measurable's e.
 */
package talnolor

import talnolor.yx4

internal val IntrinsicMeasureBlock: Function2<yx4, Int, Int> = { intrinsicMeasurable, size ->
    intrinsicMeasurable.e(size)
}
