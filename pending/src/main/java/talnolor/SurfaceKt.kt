package talnolor

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.math.ln

/**
 * Composition local holding an elevation, 0 by default.
 */
val SURFACE_COLOR_PROVIDER = CompositionHost.localOf { Dp(0f) }

/**
 * Adds shadow, optional border, background and clipping for a surface of the given [shape].
 */
fun Modifier.surfaceBorder(
    shape: Shape,
    color: Color,
    border: BorderStroke?,
    tonalElevation: Dp
): Modifier = shadow(tonalElevation, shape)
    .then(if (border != null) Modifier.then(BorderModifierNodeElement(border.width, border.brush, shape)) else Modifier)
    .background(color = color, shape = shape)
    .clip(shape)

/**
 * Returns [color] unchanged unless it is the color scheme's surface color; in that case the
 * surface color is returned, tinted by the surface tint according to [elevation] when the
 * elevation is not 0.
 */
@Composable
fun colorAtElevation(
    color: Color,
    elevation: Dp
): Color {
    // Only the exact surface color is tinted; any other color passes through.
    if (color == LocalColorScheme.current.surface) {
        val colorScheme = LocalColorScheme.current
        return if (elevation == Dp(0f)) {
            colorScheme.surface
        } else {
            // Alpha grows logarithmically: elevation 1 gives (ln 2 × 4.5 + 2) / 100 ≈ 0.051,
            // elevation 3 gives ≈ 0.082.
            val alpha = (ln(elevation.value + 1) * 4.5f + 2f) / 100f
            colorScheme.surfaceTint.withAlpha(alpha).blendOver(colorScheme.surface)
        }
    }
    return color
}
