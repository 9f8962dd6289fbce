/*
 * Renders tappable shortcut tiles and arranges them in a grid of up to three per row, with preview
 * helpers that build sample data. ShortcutGrid splits the list into rows, gives every tile in a
 * row equal weight, and places a VerticalSpacer between neighbouring tiles and a spaced Spacer
 * between rows. ShortcutItem chooses its icon and label from alternative fields of ShortcutData.
 * CountedShortcuts builds a given number of sample items and passes them through the grid, and the
 * Preview functions call it with counts from one to seven.
 */
package talnolor

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
public fun ShortcutItem(item: ShortcutData, modifier: Modifier = Modifier) {
    // Clickable comes after padding, so the padding lies outside the touch area. semantics(true)
    // merges the icon and label into one accessibility node.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .clickable { item.onClick() }
            .semantics(true) {},
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A ready painter in uiIcon wins over xmlIconRes. painterResource runs only when uiIcon is
        // null and a resource id exists. With neither set, no Image is emitted and the tile shows
        // only its label.
        val icon = item.uiIcon ?: item.xmlIconRes?.let { painterResource(it) }
        if (icon != null) {
            Image(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(ComponentTheme.colors.content.primary)
            )
        }
        // A string resource wins over plain text. If both are null, the label is an empty string.
        Text(
            text = item.xmlTextRes?.let { stringResource(it) } ?: item.text ?: "",
            color = when (item.style) {
                ShortcutStyle.Action -> ComponentTheme.colors.accent.main
                ShortcutStyle.Default -> ComponentTheme.colors.content.primary
            },
            style = when (item.style) {
                ShortcutStyle.Action -> ComponentTheme.typography.text.label.bold
                ShortcutStyle.Default -> ComponentTheme.typography.text.body.small.regular
            }
        )
    }
}

@Composable
public fun ShortcutGrid(itemList: List<ShortcutData>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
    ) {
        val maxItemsPerRow = 3
        // For example, 7 items become rows of 3, 3 and 1. The lone last tile takes the full width
        // because its weight uses fill = true.
        val rows = itemList.chunked(maxItemsPerRow)
        rows.forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.height(IntrinsicSize.Min)
            ) {
                rowItems.forEachIndexed { columnIndex, item ->
                    if (columnIndex > 0) {
                        // The check on columnIndex puts spacers only between tiles, never before
                        // the first one.
                        VerticalSpacer(ButtonVariant.PLAIN)
                    }
                    ShortcutItem(
                        item = item,
                        modifier = Modifier
                            .weight(1f, true)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            // Separators go only between rows, so 7 items (3 rows) get 2 separators and none after
            // the last row.
            if (rowIndex < rows.size - 1) {
                // Each row separator is a Spacer with a full-width 12dp SpacerBox on each side.
                SpacerPreview()
                Spacer(ButtonVariant.PLAIN)
                SpacerPreview()
            }
        }
    }
}

@Composable
public fun SpacerPreview() {
    SpacerBox(
        modifier = Modifier.fillMaxWidth(1f).height(12.dp)
    )
}

@Preview(showBackground = true)
@Composable
public fun PreviewOne() {
    CountedShortcuts(count = 1)
}

@Preview(showBackground = true)
@Composable
public fun PreviewTwo() {
    CountedShortcuts(count = 2)
}

@Preview(showBackground = true)
@Composable
public fun PreviewThree() {
    CountedShortcuts(count = 3)
}

@Preview(showBackground = true)
@Composable
public fun PreviewFour() {
    CountedShortcuts(count = 4)
}

@Preview(showBackground = true)
@Composable
public fun PreviewFive() {
    CountedShortcuts(count = 5)
}

@Preview(showBackground = true)
@Composable
public fun PreviewSix() {
    CountedShortcuts(count = 6)
}

@Preview(showBackground = true)
@Composable
public fun PreviewSeven() {
    CountedShortcuts(count = 7)
}

@Preview(showBackground = true)
@Composable
public fun AllShortcutsPreview() {
    Column(
        modifier = Modifier.padding(start = 24.dp)
    ) {
        // Stacks the seven sample counts under titles so all grid shapes can be compared in one
        // preview.
        TitledPreview("Shortcut1") { CountedShortcuts(count = 1) }
        TitledPreview("Shortcut2") { CountedShortcuts(count = 2) }
        TitledPreview("Shortcut3") { CountedShortcuts(count = 3) }
        TitledPreview("Shortcut4") { CountedShortcuts(count = 4) }
        TitledPreview("Shortcut5") { CountedShortcuts(count = 5) }
        TitledPreview("Shortcut6") { CountedShortcuts(count = 6) }
        TitledPreview("Shortcut7") { CountedShortcuts(count = 7) }
    }
}

@Composable
public fun CountedShortcuts(count: Int) {
    val icons = listOf(
        de.talnolor.android.nxtcomponents.R.drawable.haf_attr_2nd,
        de.talnolor.android.nxtcomponents.R.drawable.haf_attr_baby,
        de.talnolor.android.nxtcomponents.R.drawable.haf_attr_bike,
        de.talnolor.android.nxtcomponents.R.drawable.haf_attr_booking,
        de.talnolor.android.nxtcomponents.R.drawable.haf_attr_bistro
    )
    val context = LocalContext.current
    // The label grows with the index: 0 gives "Shortcut 1", 1 gives "Shortcut 2 with long text",
    // and 2 adds "very " three times.
    val items = buildList(count) {
        repeat(count) {
            add(
                ShortcutData(
                    text = "Shortcut ${it + 1}" + if (it > 0) {
                        " with ${"very ".repeat((it - 1) * 3)}long text"
                    } else {
                        ""
                    },
                    uiIcon = if (it == 0) {
                        // Only the first item uses the painter path and the Action style, so both
                        // icon branches of ShortcutItem show in the previews.
                        painterResource(icons.first())
                    } else {
                        null
                    },
                    xmlIconRes = if (it > 0) {
                        // The modulo cycles through the five drawables, so index 5 maps back to
                        // the first and index 6 to the second.
                        icons[it % icons.size]
                    } else {
                        null
                    },
                    style = if (it == 0) {
                        ShortcutStyle.Action
                    } else {
                        ShortcutStyle.Default
                    },
                    onClick = {
                        Toast.makeText(context, "Pressed shortcut ${it + 1}", Toast.LENGTH_SHORT).show()
                    }
                )
            )
        }
    }
    PreviewSurface {
        ShortcutGrid(itemList = items)
    }
}
