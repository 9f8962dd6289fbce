/*
 * Composable wrapper that passes the seed, text spec and content to ProvideContentStyle unchanged.
 */
package talnolor

import androidx.compose.runtime.Composable

@Composable
fun ThemedContent(seed : Long, uiStateBuilder: TextPaintSpec, content: @Composable () -> Unit) {
    ProvideContentStyle(seed, uiStateBuilder, content)
}
