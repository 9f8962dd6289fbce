/*
 * Wraps IndicatorContent in a Box whose modifier is a8.a applied to Modifier and height; width,
 * color and the modifier lambda pass through unchanged.
 */
package talnolor

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

@Composable
fun SurfaceContentLambda(
    height: Dp,
    width: TextUnit,
    color: LocationIndicatorType,
    modifier: @Composable () -> Unit,
) {
    Box(
        modifier = a8.a(Modifier, height)
    ) {
        IndicatorContent(width, color, modifier)
    }
}
