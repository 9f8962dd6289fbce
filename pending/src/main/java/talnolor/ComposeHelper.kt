/*
 * Wraps composable lambdas in ComposableLambdaImpl, either as plain instances or remembered in a
 * composition, and adds a bit-shift helper and an equivalence test.
 */
package talnolor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import kotlin.jvm.internal.Lambda

object ComposeHelper {

    // Moves the value into the three-bit slot of the given position.
    @JvmStatic
    fun shiftByIndex(index: Int, skip: Int): Int {
        // Only the last decimal digit of skip counts, so skip 12 gives i 2 and a shift of 7, and
        // index 1 then returns 128.
        val i = skip % 10
        val pos = index shl (i * 3 + 1)
        return pos
    }

    @JvmStatic
    fun composableLambda(
        key: Int,
        block: Lambda<*>,
        trackChanges: Boolean
    ): ComposableLambdaImpl {
        // Not remembered, so each call makes a new instance, which suits fields built once.
        val lambda = ComposableLambdaImpl(key, trackChanges)
        lambda.update(block)
        return lambda
    }

    // A missing scope, an invalid scope, an equal scope or one with the same anchor counts as equivalent.
    @JvmStatic
    fun isEquivalentTo(absu: bu7?, other: bu7): Boolean {
        if (absu == null) return true
        if (absu is cu7 && other is cu7) {
            var all = true
            val anchor = absu.c
            if (absu.b == null || anchor == null || anchor.a == Int.MIN_VALUE) all = false
            if (!all) return true
            if (absu == other) return true
            return absu.c == other.c
        }
        // If absu is not null and either side is not cu7, the two are never equivalent.
        return false
    }

    @JvmStatic
    fun rememberComposableLambda(
        composer: Composer,
        key: Int,
        block: Lambda<*>,
    ): ComposableLambdaImpl {
        // The group keyed by key opens before rememberedValue and closes after it, so the cached
        // instance is found in the same slot on the next run.
        composer.startReplaceableGroup(key)
        val rememberedValue = composer.rememberedValue()
        val lambda =
            if (rememberedValue == Composer.Empty) {
                val value = ComposableLambdaImpl(key, true)
                composer.updateRememberedValue(value)
                value
            } else {
                rememberedValue as ComposableLambdaImpl
            }
        // The block is swapped in on every call, even on a cached instance, so the newest lambda
        // runs.
        lambda.update(block)
        composer.endReplaceableGroup()
        return lambda
    }
}
