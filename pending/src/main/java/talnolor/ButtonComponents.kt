/*
 * Draws thin horizontal backgrounds and vertical dividers for each ButtonVariant, and two layouts
 * that show every variant. ButtonBackground and ButtonDivider each pick a size from the variant's
 * ordinal. In drawBehind they then fill the box with a tinted brush, draw a dotted line, or draw
 * nothing for BUTTON. ButtonHeader stacks the backgrounds, first disabled and then enabled, and
 * ButtonFooter lays the dividers out in a row.
 */
package talnolor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

@Composable
fun ButtonBackground(buttonVariant: ButtonVariant = ButtonVariant.PLAIN, isEnabled: Boolean = false) {
    // Indexed by the declaration order of ButtonVariant
    val cornerRadius = when (buttonVariant.ordinal) {
        // The variant declared first gets a 1dp-tall box. This value is also the stroke width of
        // the dotted line, so the variant at position 2 draws 6dp dots.
        0 -> 1f
        1 -> 2f
        2 -> 6f
        else -> throw NoWhenBranchMatchedException()
    }
    // Distance between dots on the dotted line; because the dash length below is 0, a dot repeats
    // every 6dp.
    val dashGap = 6f
    // Disabled non-BUTTON variants get 3dp above and below, so a disabled PLAIN box takes 1 + 2*3
    // = 7dp; enabled ones and BUTTON get no padding.
    val verticalPadding = if (!isEnabled && buttonVariant != ButtonVariant.BUTTON) 3f else 0f
    val brush = DividerBrushes.horizontal

    // The colour is read during composition and captured by the drawBehind lambda below.
    val backgroundColor = if (isEnabled) {
        AppTheme.colors.accent.strong
    } else {
        AppTheme.strokes.divider.color
    }

    Box(modifier = Modifier
        .padding(vertical = verticalPadding.dp)
        .fillMaxWidth()
        .height(cornerRadius.dp)
        .drawBehind {
            // Nothing is drawn for the button variant
            if (buttonVariant != ButtonVariant.BUTTON) {
                // PLAIN fills the whole box; every other non-BUTTON variant takes the dotted
                // branch.
                if (buttonVariant == ButtonVariant.PLAIN) {
                    // Solid fill
                    drawRect(
                        brush = brush,
                        colorFilter = ColorFilter.tint(backgroundColor, BlendMode.SrcIn)
                    )
                } else {
                    // Dotted line with round caps
                    val colorFilter = ColorFilter.tint(backgroundColor, BlendMode.SrcIn)
                    // The interval [0, gap] draws zero-length dashes, and the round cap turns each
                    // one into a dot whose diameter is the stroke width. The SrcIn tint keeps the
                    // brush's alpha but replaces its colour.
                    drawLine(
                        brush = brush,
                        start = Offset(0f, verticalPadding.dp.toPx()),
                        end = Offset(size.width, verticalPadding.dp.toPx()),
                        strokeWidth = cornerRadius.dp.toPx(),
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(0f, dashGap.dp.toPx())),
                        colorFilter = colorFilter
                    )
                }
            }
        }
    )
}

@Composable
fun ButtonHeader() {
    // The disabled set is composed inside ContentSurface and the enabled set inside AppTheme, so
    // the two rows can differ in theme.
    Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
        ContentSurface {
            ButtonVariant.values().forEach { ButtonBackground(it) }
        }
        AppTheme {
            ButtonVariant.values().forEach { ButtonBackground(it, isEnabled = true) }
        }
    }
}

@Composable
fun ButtonDivider(variant: ButtonVariant, dividerThickness: Float = 48f) {
    // Indexed by the declaration order of ButtonVariant
    val cornerRadius = when (variant.ordinal) {
        // This value sets the box width; the variant at position 2 gets a zero-width box.
        0 -> 1f
        1 -> 2f
        2 -> 0f
        else -> throw NoWhenBranchMatchedException()
    }
    // Used both as horizontal padding and as the x coordinate of the dotted line inside the box.
    val lineInset = 1f
    val dashGap = 6f
    val brush = DividerBrushes.vertical
    // Always the divider colour, because unlike ButtonBackground this composable has no enabled
    // state.
    val dividerColor = AppTheme.strokes.divider.color

    // No divider for solid buttons
    if (variant != ButtonVariant.BUTTON) {
        // The total footprint is cornerRadius plus 2dp of inset wide, and 48dp tall by default.
        Box(modifier = Modifier
            .padding(horizontal = lineInset.dp)
            .width(cornerRadius.dp)
            .height(dividerThickness.dp)
            .drawBehind {
                if (variant == ButtonVariant.PLAIN) {
                    // Solid fill
                    drawRect(
                        brush = brush,
                        colorFilter = ColorFilter.tint(dividerColor, BlendMode.SrcIn)
                    )
                } else {
                    // Dotted line with round caps
                    val colorFilter = ColorFilter.tint(dividerColor, BlendMode.SrcIn)
                    // Vertical counterpart of the dotted line in ButtonBackground, running from
                    // the top to the bottom of the box at x = lineInset.
                    drawLine(
                        brush = brush,
                        start = Offset(lineInset.dp.toPx(), 0f),
                        end = Offset(lineInset.dp.toPx(), size.height),
                        strokeWidth = cornerRadius.dp.toPx(),
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(0f, dashGap.dp.toPx())),
                        colorFilter = colorFilter
                    )
                }
            }
        )
    }
}

@Composable
fun ButtonFooter() {
    // The dividers sit side by side, and BUTTON adds no element to the row.
    Row(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(3.dp)) {
        ContentSurface {
            ButtonVariant.values().forEach { ButtonDivider(it) }
        }
    }
}
