/*
 * Holds the Compose look as single shared instances: colours, spacing and text styles in Style,
 * and row sizes in dimens, each kept in a plain holder class.
 */
package talnolor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The look of the app's Compose screens: colours, spacing and text styles.
 */
object Style {
    /**
     * ARGB literals; the scrim is black with partial alpha, the others are opaque.
     */
    val colors = StyleColors(
        scrim = Color(0x99000000),
        background = Color(0xFFFFFFFF),
        onSurface = Color(0xFF212121),
        primary = Color(0xFFDCE6F5),
    )
    /**
     * Sizes in dp; dividerIndent is the start inset of dividers.
     */
    val spacing = StyleSpacing(dividerIndent = 56.dp, small = 8.dp, minContentHeight = 96.dp)
    val textStyles = StyleTextStyles(footnote = TextStyle(fontSize = 13.sp))
}

class StyleColors(val scrim: Color, val background: Color, val onSurface: Color, val primary: Color)

class StyleSpacing(val dividerIndent: Dp, val small: Dp, val minContentHeight: Dp)

class StyleTextStyles(val footnote: TextStyle)

/** Sizes of the app's Compose rows. */
val dimens = Dimens(containerHorizontalPaddingLarge = 16.dp, rowMinHeight = 48.dp)

class Dimens(val containerHorizontalPaddingLarge: Dp, val rowMinHeight: Dp)
