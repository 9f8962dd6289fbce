/*
 * Wraps EdgeEffect calls in try blocks so that a failure, such as a constructor or method the
 * running platform lacks, falls back to an older call or a fixed result.
 */
package talnolor

import android.content.Context
import android.util.AttributeSet
import android.widget.EdgeEffect

/**
 * Calls on [EdgeEffect] that fall back to older forms when the newer ones fail.
 */
@Suppress("DEPRECATION")
object EdgeEffectCompat {
    /**
     * If the constructor taking attributes throws, the effect is built without attributes.
     */
    fun createEdgeEffect(context: Context, attrs: AttributeSet?): EdgeEffect {
        return try {
            EdgeEffect(context, attrs)
        } catch (e: Throwable) {
            EdgeEffect(context)
        }
    }

    /**
     * Reports 0 as the distance when the distance property cannot be read.
     */
    fun getDistanceSafe(edgeEffect: EdgeEffect): Float {
        return try {
            edgeEffect.distance
        } catch (e: Throwable) {
            0f
        }
    }

    /**
     * Returns the distance that onPullDistance consumed. On failure it still applies the pull
     * through onPull but reports 0 as consumed.
     */
    fun pullSafe(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
        return try {
            edgeEffect.onPullDistance(deltaDistance, displacement)
        } catch (e: Throwable) {
            edgeEffect.onPull(deltaDistance, displacement)
            0f
        }
    }
}
