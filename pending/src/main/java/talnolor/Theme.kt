/*
 * Supplies theme values to composables: AppTheme chooses dark or light mode from the system
 * setting, builds semantic colors and dimensions from it, and provides them with fixed typography
 * and primary color through composition locals.
 */
package talnolor

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf

// Default values.
val ColorsLocal = staticCompositionLocalOf { SemanticColors(0) }
val DimensionsLocal = compositionLocalOf { Dimensions(0) }

@Composable
fun AppTheme(
    content: @Composable () -> Unit
) {
    val themeMode = if (isSystemInDarkTheme()) ThemeMode.DARK else ThemeMode.LIGHT
    val semanticColors = createSemanticColors(themeMode, SurfaceKind.CANVAS)
    // Dimensions are built from the colors' base and accent, so they follow the theme mode.
    val dimensions = createDimensions(semanticColors.base, semanticColors.accent)

    CompositionLocalProvider(
        ColorsLocal provides semanticColors,
        TypographyLocal provides DefaultTypography,
        PrimaryColorLocal provides DefaultPrimaryColor,
        DimensionsLocal provides dimensions,
        content = content
    )
}
