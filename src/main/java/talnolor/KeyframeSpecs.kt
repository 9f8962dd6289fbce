/*
 * Defines a stroke width and an endless one-second animation that holds 1 for the first half, then
 * drops to 0.
 */
package talnolor

import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes

object KeyframeSpecs {
  const val strokeWidth = 2f
  val infiniteSpec = infiniteRepeatable(keyframes<Float> {
    durationMillis = 1000
    1f at 0
    1f at 499
    0f at 500
    0f at 999
  })
}
