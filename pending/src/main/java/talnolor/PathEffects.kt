/*
 * Builds a dash path effect from the given intervals with zero phase and wraps it.
 */
package talnolor

import android.graphics.DashPathEffect

internal interface PathEffects {

    object DashEffectFactory {
        fun create(intervals: FloatArray): PathEffectWrapper = PathEffectWrapper(DashPathEffect(intervals, 0f))
    }
}
