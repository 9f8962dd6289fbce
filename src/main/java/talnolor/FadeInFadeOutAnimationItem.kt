/*
 * Pairs a key with the composable wrapper that animates its content.
 */
package talnolor

import androidx.compose.runtime.Composable

internal data class FadeInFadeOutAnimationItem<T>(
    val key: T,
    val transition: @Composable (content: @Composable () -> Unit) -> Unit
)
