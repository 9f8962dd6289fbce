/*
 * Renders a themed message box and previews of it. MessageboxContent picks six colours from the
 * MessageboxVariant through NxtTheme. It then lays out an optional left icon, an optional bold
 * title above the text, and an optional right icon that is clickable only when a callback is
 * given. Below that it renders up to three entries of the buttons list: a row of equal-width
 * Buttons when the first entry is a button config, otherwise a column of TextLinks. Four of the
 * colours are passed on to the Buttons through NxtButtonColors. MessageboxConfigContent draws one
 * box per variant with a shared list, and the previews feed it button or link lists or place
 * single boxes in CollapsibleSections inside PreviewTheme.
 */
package talnolor

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

/**
 * Draws a bordered box whose colours all follow the variant. Title, icons and the right icon's
 * click are optional. Up to three buttons or links go below the text.
 */
@Composable
fun MessageboxContent(
    modifier: Modifier = Modifier,
    variant: MessageboxVariant,
    title: String? = null,
    text: String,
    iconLeft: Painter? = null,
    iconLeftDescription: String? = null,
    iconRight: Painter? = null,
    iconRightDescription: String? = null,
    buttons: List<MessageboxContentConfig> = listOf(),
    onIconRightClick: (() -> Unit)? = null,
) {

    // Any variant not listed here gets a transparent background.
    val backgroundColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.colors.messagebox.info.background
        MessageboxVariant.WARNING -> NxtTheme.colors.messagebox.warning.background
        MessageboxVariant.ERROR -> NxtTheme.colors.messagebox.error.background
        MessageboxVariant.SUCCESS -> NxtTheme.colors.messagebox.success.background
        else -> Color.Transparent
    }
    // The border uses the borders palette rather than colors. For any unlisted variant the 1dp
    // outline is drawn transparent, so no outline is visible.
    val borderColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.borders.messagebox.info.color
        MessageboxVariant.WARNING -> NxtTheme.borders.messagebox.warning.color
        MessageboxVariant.ERROR -> NxtTheme.borders.messagebox.error.color
        MessageboxVariant.SUCCESS -> NxtTheme.borders.messagebox.success.color
        else -> Color.Transparent
    }
    // actionColor is not used by the box itself; it only reaches the Buttons as the second
    // NxtButtonColors argument.
    val actionColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.colors.messagebox.info.action
        MessageboxVariant.WARNING -> NxtTheme.colors.messagebox.warning.action
        MessageboxVariant.ERROR -> NxtTheme.colors.messagebox.error.action
        MessageboxVariant.SUCCESS -> NxtTheme.colors.messagebox.success.action
        else -> NxtTheme.colors.interactive.primary.content
    }
    // Tints only the left icon; the right icon gets its own colour below.
    val iconColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.colors.messagebox.info.icon
        MessageboxVariant.WARNING -> NxtTheme.colors.messagebox.warning.icon
        MessageboxVariant.ERROR -> NxtTheme.colors.messagebox.error.icon
        MessageboxVariant.SUCCESS -> NxtTheme.colors.messagebox.success.icon
        else -> NxtTheme.colors.neutral.text
    }
    // For ERROR and SUCCESS the text colour comes from the signal palette, not the messagebox one.
    val textColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.colors.messagebox.info.text
        MessageboxVariant.WARNING -> NxtTheme.colors.messagebox.warning.text
        MessageboxVariant.ERROR -> NxtTheme.colors.signal.error.text
        MessageboxVariant.SUCCESS -> NxtTheme.colors.signal.success.text
        else -> NxtTheme.colors.neutral.text
    }
    // Every listed variant takes the right icon's colour from the signal palette: text colours for
    // INFO and WARNING, icon colours for ERROR and SUCCESS. The same value is passed to the
    // Buttons as the fourth NxtButtonColors argument.
    val iconRightColor = when (variant) {
        MessageboxVariant.INFO -> NxtTheme.colors.signal.info.text
        MessageboxVariant.WARNING -> NxtTheme.colors.signal.warning.text
        MessageboxVariant.ERROR -> NxtTheme.colors.signal.error.icon
        MessageboxVariant.SUCCESS -> NxtTheme.colors.signal.success.icon
        else -> NxtTheme.colors.neutral.icon
    }

    // Used three times: as the box's inner padding, as the gap between the icons and texts in the
    // top row, and as the gap between Buttons.
    val textPadding = 8.dp
    // Only the left icon uses this size; the right icon is fixed at 20dp. With both icons in a
    // 312dp wide row, the texts get 312 − 24 − 20 − 2 × 8 = 252dp.
    val iconSize = 24.dp

    // Padding comes after border and background, so the 8dp inset lies inside the coloured area.
    Column(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(NxtTheme.dimensions.cornerRadius.regular))
            .background(backgroundColor, RoundedCornerShape(NxtTheme.dimensions.cornerRadius.regular))
            .padding(textPadding),
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
    ) {
        // Screen readers announce the left icon, title and text as one element; the empty block
        // adds no properties of its own.
        Row(
            modifier = Modifier.semantics(mergeDescendants = true) {
            },
            horizontalArrangement = Arrangement.spacedBy(textPadding),
        ) {
            // spacedBy adds gaps only between children that are present, so without a left icon
            // the texts start right at the padding edge.
            if (iconLeft != null) {
                Icon(
                    painter = iconLeft,
                    contentDescription = iconLeftDescription,
                    modifier = Modifier.size(iconSize),
                    tint = iconColor,
                )
            }
            // Weight 1 gives the texts all width left over by the icons, which keeps the right
            // icon at the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
            ) {
                // A null title drops the bold line and its 4dp gap, so the text moves up to the
                // top of the column.
                if (title != null) {
                    Text(
                        text = title,
                        style = NxtTheme.typography.body.lvl1.standard.bold,
                        color = textColor,
                    )
                }
                // The text is always drawn, in the same colour as the title but with the regular
                // weight.
                Text(
                    text = text,
                    style = NxtTheme.typography.body.lvl1.standard.regular,
                    color = textColor,
                )
            }
            // A null iconRight hides the icon even when onIconRightClick is set, so the callback
            // can then never be reached.
            if (iconRight != null) {
                // The right icon becomes a focusable button only when a callback is given;
                // otherwise it stays decorative.
                val iconClickModifier = if (onIconRightClick != null) {
                    // Chained after size(20.dp) through then, so the click area is the 20dp icon
                    // itself.
                    Modifier.clickable(role = Role.Button) { onIconRightClick() }
                } else {
                    // The empty Modifier makes then a no-op, so the icon gets no click handling,
                    // focus or button role.
                    Modifier
                }
                Icon(
                    painter = iconRight,
                    contentDescription = iconRightDescription,
                    modifier = Modifier
                        .size(20.dp)
                        .then(iconClickModifier),
                    tint = iconRightColor,
                )
            }
        }
        // An empty list adds nothing below the text.
        if (buttons.isNotEmpty()) {
            ButtonBackground(ButtonVariant.BUTTON)
            // The first entry decides whether the list is shown as buttons or as links
            if (buttons.first() is MessageboxContentButtonConfig) {
                // fillMaxWidth gives the weights a bounded width to split. The row spans the box's
                // inner width, so a single Button fills it entirely.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(textPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The cast runs before the index check, so every entry must be a
                    // MessageboxContentButtonConfig, even one past the third; a link config
                    // anywhere in a list that starts with a button throws ClassCastException.
                    buttons.forEachIndexed { index, config ->
                        config as MessageboxContentButtonConfig
                        // At most three entries are shown
                        if (index < 3) {
                            // Equal weights split the row evenly after the 8dp gaps: three buttons
                            // in a 312dp row get (312 - 2 × 8) / 3 = 96dp each.
                            Button(
                                modifier = Modifier.weight(1f),
                                variant = config.variant,
                                size = config.size,
                                icon = config.icon,
                                text = config.text,
                                contentDescription = config.contentDescription,
                                progress = config.progress,
                                onClick = config.onClick,
                                colors = NxtButtonColors(backgroundColor, actionColor, textColor, iconRightColor),
                            )
                        }
                    }
                }
            } else {
                // Links are stacked with no spacing of their own, unlike the Buttons, which share
                // one row.
                Column {
                    // Same rule for links: every entry must be a MessageboxContentLinkConfig, or
                    // the cast throws, whatever its index.
                    buttons.forEachIndexed { index, config ->
                        config as MessageboxContentLinkConfig
                        // Same cap of three as for buttons; further entries are dropped silently.
                        if (index < 3) {
                            // Links get no colours from the variant; TextLink receives only the
                            // fields of the config.
                            TextLink(
                                text = config.text,
                                icon = config.icon,
                                interactionSource = config.interactionSource,
                                onClick = config.onClick,
                                url = config.url,
                                linkIcon = config.linkIcon,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each CollapsibleSection gets either a prepared content value or a trailing lambda that builds a
 * MessageboxContent inline, all in the INFO variant.
 */
@Preview
@Composable
fun MessageboxPreview() {
    // Captured once here so the click handlers below can show a Toast.
    val context = LocalContext.current
    PreviewTheme {
        Column(
            modifier = Modifier.padding(horizontal = 24.dp),
        ) {
            CollapsibleSection("Messagebox1", textPreview)
            CollapsibleSection("Messagebox1", iconLeftTextPreview)
            CollapsibleSection("Messagebox2", titleIconLeftTextPreview)
            CollapsibleSection("Messagebox3", titleIconsTextPreview)
            CollapsibleSection(
                title = "Messagebox4",
            ) {
                // Both icons with a title and a working right-icon click, but no buttons.
                MessageboxContent(
                    variant = MessageboxVariant.INFO,
                    title = "[Titel]",
                    text = "[Text]",
                    iconLeft = painterResource(R.drawable.nxt_alarm),
                    iconLeftDescription = "iconLeft",
                    iconRight = painterResource(R.drawable.nxt_info),
                    iconRightDescription = "iconRight",
                    onIconRightClick = {
                        Toast.makeText(context, "Clicked iconRight", Toast.LENGTH_SHORT).show()
                    },
                )
            }
            CollapsibleSection(
                title = "Messagebox5",
                contentForPreview = titleTextPreview,
            )
            CollapsibleSection(
                title = "Messagebox6",
                contentForPreview = spacerPreview,
            )
            CollapsibleSection(
                title = "Messagebox7",
            ) {
                // A list holding one button config still takes the button branch, so the single
                // Button is drawn full width through its weight.
                MessageboxContent(
                    variant = MessageboxVariant.INFO,
                    title = "[Titel]",
                    text = "[Text]",
                    buttons = listOf(
                        MessageboxContentButtonConfig(
                            text = "Label1",
                            onClick = {
                                Toast.makeText(context, "Clicked Button1", Toast.LENGTH_SHORT).show()
                            },
                        ),
                    ),
                )
            }
            CollapsibleSection(
                title = "Messagebox8",
                contentForPreview = compactSpacerPreview,
            )
        }
    }
}

/**
 * Passes three button configs, so every variant shows a full row of three equal-width Buttons.
 */
@Preview
@Composable
fun MessageboxButtonsPreview() {
    // Read here, outside the lambdas, because LocalContext.current can only be read in composable
    // code and the onClick lambdas are not composable.
    val context = LocalContext.current

    val buttons = listOf(
        MessageboxContentButtonConfig(
            text = "Label1",
            onClick = {
                Toast.makeText(context, "Clicked Button1", Toast.LENGTH_SHORT).show()
            },
        ),
        MessageboxContentButtonConfig(
            text = "Label2",
            onClick = {
                Toast.makeText(context, "Clicked Button2", Toast.LENGTH_SHORT).show()
            },
        ),
        MessageboxContentButtonConfig(
            text = "Label3",
            onClick = {
                Toast.makeText(context, "Clicked Button3", Toast.LENGTH_SHORT).show()
            },
        ),
    )
    // Every entry is a MessageboxContentButtonConfig, so the per-entry cast in the button branch
    // succeeds for all three.
    MessageboxConfigContent(buttons)
}

/**
 * Shows the given list in every variant. The list's first entry decides buttons or links for all
 * of them, and an empty list gives boxes with no actions.
 */
@Composable
fun MessageboxConfigContent(
    config: List<MessageboxContentConfig>,
) {
    val context = LocalContext.current

    // The 4dp spacing separates the stacked boxes of the different variants.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.Top),
    ) {
        // One box per MessageboxVariant entry, all sharing the same list, so every variant can be
        // compared with identical content.
        MessageboxVariant.entries.forEach { variant ->
            MessageboxContent(
                variant = variant,
                title = "[Titel]",
                text = "[Text]",
                iconLeft = painterResource(R.drawable.nxt_alarm),
                iconLeftDescription = "iconLeft",
                iconRight = painterResource(R.drawable.nxt_info),
                iconRightDescription = "iconRight",
                buttons = config,
                onIconRightClick = {
                    Toast.makeText(context, "Clicked iconRight", Toast.LENGTH_SHORT).show()
                },
            )
        }
    }
}

/**
 * Builds three link configs and shows them in every variant through MessageboxConfigContent.
 */
@Preview
@Composable
fun MessageboxLinksPreview() {
    val context = LocalContext.current
    // painterResource and remember can be called while building the list because this runs in the
    // composable body. Each remembered MutableInteractionSource keeps its identity across
    // recompositions and belongs to one link only.
    val links = listOf(
        MessageboxContentLinkConfig(
            text = "Link1",
            icon = painterResource(R.drawable.nxt_add),
            interactionSource = remember { MutableInteractionSource() },
            onClick = {
                Toast.makeText(context, "Clicked Link1", Toast.LENGTH_SHORT).show()
            },
        ),
        MessageboxContentLinkConfig(
            text = "Link2",
            icon = painterResource(R.drawable.nxt_add),
            interactionSource = remember { MutableInteractionSource() },
            onClick = {
                Toast.makeText(context, "Clicked Link2", Toast.LENGTH_SHORT).show()
            },
        ),
        MessageboxContentLinkConfig(
            text = "Link3",
            icon = painterResource(R.drawable.nxt_add),
            interactionSource = remember { MutableInteractionSource() },
            onClick = {
                Toast.makeText(context, "Clicked Link3", Toast.LENGTH_SHORT).show()
            },
        ),
    )
    // The first entry is a link config, so every variant renders a column of three TextLinks
    // instead of a button row.
    MessageboxConfigContent(links)
}
