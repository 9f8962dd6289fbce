/*
 * Wraps two composable slots as a Composer-and-flags function that passes them to composeContent
 * with the stored changed flags, lowest bit set.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

private class ComposeContentLambda(
    private val primaryContent: @Composable () -> Unit,
    private val secondaryContent: @Composable () -> Unit,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        composeContent(
            primaryContent, secondaryContent, composer,
            updateChangedFlags(changedFlags or 0b1)
        )
    }
}
