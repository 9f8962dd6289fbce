/*
 * Immutable value holder grouping the neutral contextual colors: background, default and muted
 * content, border, and their variant.
 */
package haf

import androidx.compose.ui.graphics.Color

data class DesignSystemContextualColorsNeutral(
    val background: Color,
    val contentDefault: Color,
    val contentMuted: Color,
    val border: Color,
    val variant: ContextualColorsNeutralVariant,
)
