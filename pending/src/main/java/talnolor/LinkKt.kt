/*
 * Draws a clickable text link with an optional leading icon, coloured from the app theme according
 * to its interaction state. One interaction source feeds both the clickable modifier and the
 * focus, hover and press flags, so the colours and the focus border follow the same input events.
 */
package talnolor

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

@Composable
fun TextLink(
    modifier: Modifier = Modifier,
    text: String,
    icon: IconPainter?,
    size: LinkSize = LinkSize.MEDIUM,
    style: LinkStyle = LinkStyle.DEFAULT,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    val focused by interactionSource.collectIsFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // The DISABLED style greys the icon and text and also turns off clicking; remember recomputes
    // this only when style changes.
    val disabled = remember(style) { style == LinkStyle.DISABLED }
    val iconTint = if (disabled) {
        LocalAppTheme.current.semantic.state.disabled.content
    } else {
        LocalAppTheme.current.brand.primary.content
    }
    // The branch order sets precedence: disabled beats focused, and focused beats hover or press,
    // so a link that is both focused and pressed shows the focused colour.
    val textColor = when {
        disabled -> LocalAppTheme.current.semantic.state.disabled.content
        focused -> LocalAppTheme.current.brand.link.focused
        hovered || pressed -> LocalAppTheme.current.brand.link.active
        else -> LocalAppTheme.current.brand.link.rest
    }
    // text style and icon size for the supported link sizes
    val (textStyle, iconSize) = when (size) {
        // Only MEDIUM and SMALL are drawn; any other size throws IllegalStateException during
        // composition.
        LinkSize.MEDIUM -> LocalAppTheme.current.typography.text.link.medium.style to 24.dp
        LinkSize.SMALL -> LocalAppTheme.current.typography.text.link.small.style to 16.dp
        else -> error("$size is not a supported size for link")
    }
    // The indication is null, so no ripple is shown; feedback comes only from the colour changes
    // and the 1.dp focus border.
    Box(
        modifier = (if (focused) {
            modifier.border(1.dp, LocalAppTheme.current.semantic.state.focus.border, RectangleShape)
        } else {
            modifier
        }).clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = !disabled,
            onClick = onClick
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null icon leaves only the text, and spacedBy then adds no 4.dp gap.
            if (icon != null) {
                ThemedIcon(icon, null, Modifier.size(iconSize), iconTint)
            }
            ThemedText(text, textStyle, color = textColor)
        }
    }
}
