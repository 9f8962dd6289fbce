/*
 * Renders a compact themed message row and a sample screen for editing it. MessageBoxSmall reads
 * the theme from LocalThemeColors and picks each colour, icon size, text style and padding from
 * the variant and position. It then builds one Row with an optional leading icon, weighted text
 * and, only when an action is passed, a click handler and a trailing chevron.
 * MessageBoxSmallSample holds its editor inputs in remembered state and draws count boxes below
 * them. The first and last boxes get FIRST_CHILD and LAST_CHILD so a stack loses its outer
 * spacing.
 */
package talnolor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

/**
 * The row is clickable only when onAction is non-null. The variant drives every colour, and
 * position only changes the outer top and bottom spacing.
 */
@Composable
fun MessageBoxSmall(
    variant: MessageBoxVariant,
    text: String,
    icon: Painter? = null,
    position: MessageBoxPosition = MessageBoxPosition.MIDDLE,
    onAction: (() -> Unit)? = null,
) {
    val colors = LocalThemeColors.current
    val typography = colors.typography

    // The when blocks below are used as expressions with no else branch, so each must list every
    // variant. Adding a variant means adding an entry to each of them.
    val backgroundColor = when (variant) {
        MessageBoxVariant.INFO -> colors.palette.semantic.info.background
        MessageBoxVariant.WARNING -> colors.palette.semantic.warning.background
        MessageBoxVariant.ERROR -> colors.palette.semantic.error.background
        MessageBoxVariant.SUCCESS -> colors.palette.semantic.success.background
        // ATTRIBUTE draws no visible box: transparent fill and border, neutral text and icon
        // colours, a 24dp icon, the smaller lvl2 text and no inner padding.
        MessageBoxVariant.ATTRIBUTE -> Color.Transparent
    }

    val borderColor = when (variant) {
        MessageBoxVariant.INFO -> colors.borders.semantic.info.color
        MessageBoxVariant.WARNING -> colors.borders.semantic.warning.color
        MessageBoxVariant.ERROR -> colors.borders.semantic.error.color
        MessageBoxVariant.SUCCESS -> colors.borders.semantic.success.color
        MessageBoxVariant.ATTRIBUTE -> Color.Transparent
    }

    val iconTint = when (variant) {
        MessageBoxVariant.INFO -> colors.palette.semantic.info.icon
        MessageBoxVariant.WARNING -> colors.palette.semantic.warning.icon
        MessageBoxVariant.ERROR -> colors.palette.semantic.error.icon
        MessageBoxVariant.SUCCESS -> colors.palette.semantic.success.icon
        MessageBoxVariant.ATTRIBUTE -> colors.palette.neutral.text
    }

    val iconSize = if (variant == MessageBoxVariant.ATTRIBUTE) 24.dp else 20.dp

    val textColor = when (variant) {
        MessageBoxVariant.INFO -> colors.palette.semantic.info.text
        MessageBoxVariant.WARNING -> colors.palette.semantic.warning.text
        MessageBoxVariant.ERROR -> colors.palette.semantic.error.text
        MessageBoxVariant.SUCCESS -> colors.palette.semantic.success.text
        MessageBoxVariant.ATTRIBUTE -> colors.palette.neutral.text
    }

    val chevronTint = when (variant) {
        MessageBoxVariant.INFO -> colors.palette.semantic.info.action
        MessageBoxVariant.WARNING -> colors.palette.semantic.warning.action
        MessageBoxVariant.ERROR -> colors.palette.semantic.error.action
        MessageBoxVariant.SUCCESS -> colors.palette.semantic.success.action
        MessageBoxVariant.ATTRIBUTE -> colors.palette.neutral.action
    }

    val textStyle = if (variant == MessageBoxVariant.ATTRIBUTE) {
        typography.styles.body.lvl2.regular
    } else {
        typography.styles.body.lvl1.regular
    }

    // Only the outer vertical gap depends on position. FIRST_CHILD drops the top 4dp and
    // LAST_CHILD drops the bottom 4dp, so two adjacent MIDDLE boxes end up 8dp apart.
    val topPadding = if (position == MessageBoxPosition.FIRST_CHILD) 0.dp else 4.dp
    val bottomPadding = if (position == MessageBoxPosition.LAST_CHILD) 0.dp else 4.dp
    val paddingHorizontal = if (variant == MessageBoxVariant.ATTRIBUTE) 0.dp else 8.dp
    val paddingVertical = if (variant == MessageBoxVariant.ATTRIBUTE) 0.dp else 4.dp

    val shape = RoundedCornerShape(colors.dimensions.borderRadius.small)

    // Order matters here. The outer padding comes before clip and clickable, so the gap is not
    // part of the touch or ripple area. Clip comes before clickable, so the ripple follows the
    // rounded shape. The 1dp padding after border keeps content off the 1dp border line.
    Row(Modifier
        .padding(start = 0.dp, top = topPadding, end = 0.dp, bottom = bottomPadding)
        .clip(shape)
        .let {
            // let keeps the modifier chain unbroken. Without an action no clickable is added, so
            // the row gets no click handling.
            if (onAction != null) {
                return@let it.clickable { onAction() }
            }
            return@let it
        }
        .semantics(mergeDescendants = true) {}
        .background(backgroundColor)
        .border(1.dp, borderColor, shape)
        .padding(1.dp)
        .padding(horizontal = paddingHorizontal, vertical = paddingVertical),
    ) {
        // The 8dp end padding is applied after size, so it sits inside the icon box. With a 20dp
        // size the glyph gets 12dp of width and 8dp of gap. The icon has no contentDescription, so
        // only the text is read out.
        if (icon !== null) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp),
                tint = iconTint
            )
        }

        // weight(1f) gives the text all leftover width, which pushes the chevron to the right
        // edge.
        NxtText(
            text = text,
            style = textStyle,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = textColor,
        )

        // a chevron marks the box as clickable
        if (onAction != null) {
            // The chevron shares iconSize, and its 8dp start padding is also inside that size. It
            // uses the variant's action colour instead of the icon colour.
            Icon(
                painter = painterResource(R.drawable.nxt_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize)
                    .padding(start = 8.dp),
                tint = chevronTint
            )
        }
    }
}

/**
 * Interactive preview. Changes in the editor section re-render the boxes in the component section.
 */
@Composable
fun MessageBoxSmallSample() {
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
    ) {
        var text by remember { mutableStateOf("") }
        // The action starts as an empty lambda, so the sample first shows the clickable form with
        // a chevron. The checkbox switches between an empty lambda and null.
        var action by remember { mutableStateOf<(() -> Unit)?>({}) }
        var hasIcon by remember { mutableStateOf(true) }
        var variant by remember { mutableStateOf(MessageBoxVariant.INFO) }
        var count by remember { mutableIntStateOf(1) }

        EditorSection {
            TextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Text") },
            )
            // Input that does not parse, including an empty field, becomes 0, so no boxes are
            // drawn and the field then shows "0".
            TextField(
                value = count.toString(),
                onValueChange = { count = it.toIntOrNull() ?: 0 },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Count") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            NxtText(
                text = "Count will add the number of MessageboxSmall. If more than 1 is chosen, the last MessageboxSmall will be a Last Child and the first a First Child.",
                style = NxtTheme.typography.styles.body.lvl2.regular,
                color = NxtTheme.palette.neutral.text,
            )
            Row {
                LabeledCheckbox("Has action?", action != null) { action = if (it) ({ }) else null }
                LabeledCheckbox("Has icon?", hasIcon) { hasIcon = it }
            }
            EnumSelector(MessageBoxVariant.entries) { variant = it }
            NxtText(
                text = "The upper part doesn't represent components and is only for editing the component below.\nThe component starts here:",
                style = NxtTheme.typography.styles.body.lvl2.regular,
                color = NxtTheme.palette.neutral.text,
            )
        }

        ComponentSection {
            // repeat draws nothing for zero or negative counts. For count 3 the indices map to
            // FIRST_CHILD, MIDDLE, LAST_CHILD. For count 1 the only box is MIDDLE and keeps both
            // 4dp gaps.
            repeat(count) {
                val position = when {
                    it == 0 && count > 1 -> MessageBoxPosition.FIRST_CHILD
                    it == count - 1 && count > 1 -> MessageBoxPosition.LAST_CHILD
                    else -> MessageBoxPosition.MIDDLE
                }
                MessageBoxSmall(
                    variant = variant,
                    text = text,
                    icon = if (hasIcon) painterResource(R.drawable.nxt_alarm) else null,
                    position = position,
                    onAction = action
                )
            }
        }
    }
}
