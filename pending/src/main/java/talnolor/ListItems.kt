/*
 * Draws a configurable list row in Compose with an optional leading icon, a title and subtitle
 * column, a trailing accessory, badges and a caption. ListItemFromConfig unpacks a ListItemConfig
 * into ListItem. ListItem picks the row's click handling and semantics from the accessory config
 * type, then hands the trailing control to ListItemAccessory and the badge strip to
 * ListItemBadges. The SMALL title size drops the subtitle, caption and badges. Badges sit inside
 * the text column when there is no subtitle, and below the whole row, indented past the icon, when
 * there is one.
 */
package talnolor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

/**
    Generic list item

    propertyConfig is a ListItemAccessoryConfig shown at the end of the item; a ToggleAccessoryConfig also makes the
    whole item toggle it
 */
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    titleSize: TitleSize = TitleSize.BIG_TITLE,
    icon: Painter? = null,
    iconContentDescription: String? = null,
    title: String,
    subtitle: String? = null,
    caption: String? = null,
    accessoryIcon: Painter? = null,
    badgeType: BadgeType = BadgeType.INFO,
    propertyConfig: ListItemAccessoryConfig,
    isSelected: Boolean = true,
    badges: List<Badge> = listOf(),
    onClick: () -> Unit = {}
) {

    val cCaption = if (titleSize != TitleSize.SMALL) {caption} else null //if small, we don't use subtitle, caption or badges
    val cSubtitle = if (titleSize != TitleSize.SMALL) {subtitle} else null

    // The elvis turns the null from the SMALL case into an empty list, so ListItemBadges draws
    // nothing, not even its spacer.
    val cBadges = (if (titleSize != TitleSize.SMALL) {badges} else null) ?: listOf()


    // This modifier starts from a fresh Modifier, while the caller's modifier goes on the outer
    // Column, so the caption stays outside the tappable area. For a ToggleAccessoryConfig the
    // onClick parameter is never used; a tap instead calls onChange with the negated checked
    // value.
    val finalModifier =
        if (propertyConfig is ToggleAccessoryConfig) {
            // The role follows the accessory that ListItemAccessory draws: Checkbox for the
            // enabled favorite-icon variant and Switch for the Switch variant.
            Modifier.clickable(role = if (propertyConfig.enabled) Role.Checkbox else Role.Switch) {
                propertyConfig.onChange(!propertyConfig.checked)
            }.semantics(mergeDescendants = true) {
                toggleableState = if (propertyConfig.checked) ToggleableState.On else ToggleableState.Off
            }
        } else {
            Modifier.clickable(role = Role.Button, onClick = onClick)
        }


    Column(modifier = modifier.fillMaxWidth()) {
        // BoxWithConstraints supplies the maxWidth that caps the accessory below.
        BoxWithConstraints(modifier = Modifier.background(Color.Transparent).then(finalModifier)) {
            // This is a plain local computed during composition and read only by the bottom
            // ListItemBadges call; it stays 0.dp when there is no icon.
            var badgeStartPadding = 0.dp
            Column {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (icon != null) {
                        // With a subtitle the title size cannot be SMALL, so the icon is 32.dp
                        // wide there, and 32 + 12 spacing gives the 44.dp badge indent.
                        Icon(
                            painter = icon,
                            contentDescription = iconContentDescription,
                            modifier = Modifier.size(if (titleSize == TitleSize.SMALL) 24.dp else 32.dp),
                            tint = AppTheme.colors.content.primary
                        )
                        // badges below the row line up with the text next to the icon
                        badgeStartPadding += 44.dp
                    }

                    // The weight lets the text column take whatever width is left after the icon
                    // and the accessory row.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                        // BIG_SUBTITLE inverts emphasis: the title gets the small secondary style
                        // and the subtitle gets the large primary one.
                        Text(title, style = when (titleSize) {
                            TitleSize.BIG_TITLE -> AppTheme.typography.text.body.large.regular
                            TitleSize.BIG_SUBTITLE -> AppTheme.typography.text.body.small.regular
                            TitleSize.SMALL -> AppTheme.typography.text.body.large.regular
                        }, color = when (titleSize) {
                            TitleSize.BIG_TITLE -> AppTheme.colors.content.primary
                            TitleSize.BIG_SUBTITLE -> AppTheme.colors.content.secondary
                            TitleSize.SMALL -> AppTheme.colors.content.primary
                        }
                        )
                        // cSubtitle is always null for SMALL, so the else branches here serve
                        // BIG_TITLE only.
                        if (cSubtitle != null) Text(
                            cSubtitle,
                            style = if (titleSize == TitleSize.BIG_SUBTITLE) AppTheme.typography.text.body.large.regular
                                else AppTheme.typography.text.body.small.regular,
                            color = if (titleSize == TitleSize.BIG_SUBTITLE) AppTheme.colors.content.primary
                                else AppTheme.colors.content.secondary
                        )

                        if (cSubtitle == null) { //with a subtitle the badges go below the row
                            ListItemBadges(cBadges, isSelected)
                        }
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        if (accessoryIcon != null) {
                            BadgeIcon(accessoryIcon, type = badgeType)
                        }
                        // The accessory is limited to half the row's width, so a row 360.dp wide
                        // allows at most 180.dp.
                        ListItemAccessory(propertyConfig, Modifier.widthIn(max = maxWidth / 2))
                    }
                }

                if (cSubtitle != null) {
                    ListItemBadges(cBadges, isSelected, badgeStartPadding)
                }
            }
        }

        if (cCaption != null) {
            Text(
                cCaption,
                style = AppTheme.typography.text.body.large.regular,
                modifier = Modifier.padding(top = 8.dp),
                color = AppTheme.colors.content.secondary
            )
        }
    }
}

/**
 * This forwards every config field one to one; only the modifier comes from the call site and not
 * from the config.
 */
@Composable
fun ListItemFromConfig(
    config: ListItemConfig,
    modifier: Modifier = Modifier
) {
    ListItem(
        modifier = modifier,
        titleSize = config.titleSize,
        icon = config.icon,
        iconContentDescription = config.iconContentDescription,
        title = config.title,
        subtitle = config.subtitle,
        caption = config.caption,
        accessoryIcon = config.accessoryIcon,
        badgeType = config.badgeType,
        propertyConfig = config.propertyConfig,
        isSelected = config.isSelected,
        badges = config.badges,
        onClick = config.onClick
    )
}

/**
 * This shows the default BIG_TITLE layout with only a title and a right chevron, and no icon,
 * subtitle or badges.
 */
@Preview(name = "ListItem", backgroundColor = 0xFFFFFF)
@Composable
fun ListItemPreview() {
    PreviewContent {
        ListItem(title = "Title", propertyConfig = ChevronAccessoryConfig(Direction.RIGHT))
    }
}

/**
 * The opt-in is required for invisibleToUser, which the toggle and action-text branches use.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ListItemAccessory(propertyConfig: ListItemAccessoryConfig, modifier: Modifier = Modifier) {
    // The branches are chosen by config type, and any type not listed falls to the empty else and
    // draws no accessory.
    when (propertyConfig) {
        is ChipAccessoryConfig -> {
            // Both chip variants get the same onClick and contentDescription; only the composable
            // differs.
            if (propertyConfig.enabled) {
                SmallChip(
                    modifier, ChipSize.SMALL, propertyConfig.chipType,
                    propertyConfig.chipText,
                    propertyConfig.chipIcon,
                    onClick = propertyConfig.onClick,
                    contentDescription = propertyConfig.contentDescription
                )
            } else {
                ChipDisabled(
                    modifier,
                    ChipSize.SMALL,
                    propertyConfig.chipType,
                    propertyConfig.chipText,
                    propertyConfig.chipIcon,
                    onClick = propertyConfig.onClick,
                    contentDescription = propertyConfig.contentDescription
                )
            }

        }
        is ChevronAccessoryConfig -> {
            // The chevron is decorative, with a null content description, and its drawable is
            // picked from the three directions.
            Icon(
                painter = painterResource(
                    when (propertyConfig.direction) {
                        Direction.RIGHT -> R.drawable.nxt_chevron_right
                        Direction.UP -> R.drawable.nxt_chevron_up
                        Direction.DOWN -> R.drawable.nxt_chevron_down
                    }
                ),
                contentDescription = null,
                tint = AppTheme.colors.content.secondary,
                modifier = modifier.size(24.dp)
            )
        }
        is ToggleAccessoryConfig -> {
            // When enabled, a favorite icon that is filled when checked is drawn instead of a
            // Switch, and switchEnabled is not read.
            if (propertyConfig.enabled) {
                // The icon has its own clickable that negates checked, matching the row-level
                // handler.
                Icon(
                    painter = painterResource(
                        when (propertyConfig.checked) {
                            true -> R.drawable.nxt_favorite_active
                            false -> R.drawable.nxt_favorite
                        }
                    ),
                    contentDescription = null,
                    tint = AppTheme.colors.content.secondary,
                    modifier = modifier.size(24.dp).semantics { invisibleToUser() }
                        .clickable { propertyConfig.onChange(!propertyConfig.checked) }
                )
            } else {
                // The Switch passes onChange straight through as onCheckedChange, so it receives
                // the new value from the Switch itself.
                Switch(
                    checked = propertyConfig.checked,
                    onCheckedChange = propertyConfig.onChange,
                    modifier = modifier.semantics { invisibleToUser() },
                    enabled = propertyConfig.switchEnabled
                )
            }
        }
        is ListItemActionTextConfig -> {
            // The action text is display-only; taps reach the row's Button-role clickable, which
            // calls ListItem's onClick.
            Text(
                propertyConfig.actionText,
                style = AppTheme.typography.text.action.medium,
                modifier = modifier.semantics { invisibleToUser() },
                color = AppTheme.colors.interactive.primary
            )
        }
        else -> {}
    }

}


@Composable
fun ListItemBadges(badges: List<Badge>, isSelected: Boolean, startPadding: Dp = 0.dp) {
    // An empty list draws nothing at all, so callers can always pass badges without adding space.
    if (badges.isNotEmpty()) {
        // The small spacing token separates the signets from the content above them.
        Spacer(Modifier.height(AppTheme.dimensions.spacing.small))
        // startPadding is applied only to the signets, not to the spacer, so it indents them
        // horizontally; for example 44.dp lines them up with the title next to a 32.dp icon.
        ProductSignets(Modifier.padding(start = startPadding), signets = badges, isSelected = isSelected, alwaysShowLabel = false)
    }
}
