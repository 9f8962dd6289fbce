/*
 * Bundles two default draw paths and a path measure wrapping a new Android PathMeasure.
 */
package talnolor

import android.graphics.PathMeasure

class PathMeasureHolder(flags: Int) {
    constructor() : this(0)

    val checkPath: DrawPath = BlockingUtils.createDefault()
    val pathMeasure: DrawPathMeasure = PlatformPathMeasure(PathMeasure())
    val pathToDraw: DrawPath = BlockingUtils.createDefault()
}
