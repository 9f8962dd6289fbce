/*
 * Builds an interactive preview of ListItemInteract: six ListItemConfig rows covering a chip,
 * action text, toggles, a chevron menu and product icon strips are shown in a height-capped
 * LazyColumn. Four remembered boolean states feed the chip and toggle accessories, and each
 * callback writes back into its state. A tap therefore recomposes the lambda, which rebuilds every
 * config with the new value. Painters come from painterResource, so this content can only run
 * inside composition.
 */
package talnolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

object ListItemInteractPreviews {
    /**
     * remember keeps each state across recompositions; without it every recomposition would reset
     * the chip and toggles to true. The configs differ in which optional fields they set: menu has
     * only a title and a chevron, and text adds a small title size and an icon.
     * toggleWithMultipleIcons is passed isEnabled = false but still starts toggled. productIcons
     * gives a productShortName only to the ICE and IC entries. verticalLineIcons names every
     * product and adds lineNames, for example ten S-Bahn labels, to exercise long rows.
     */
    val previewContent: @Composable () -> Unit = {
        val chipState = remember { mutableStateOf(true) }
        val toggleState = remember { mutableStateOf(true) }
        val localTransportToggleState = remember { mutableStateOf(true) }
        val multipleIconsToggleState = remember { mutableStateOf(true) }


        val buttonIcon = ListItemConfig(
            title = "ListItemInteractButton", subtitle = "Press to change the button.",
            description = "Das ist eine Beschreibung",
            titleSize = TitleSize.BIG_TITLE,
            icon = painterResource(R.drawable.nxt_alarm),
            accessoryConfig = ListItemsAccessoryConfig.ChipAccessoryConfig(
                drawableBackgroundPainter = painterResource(R.drawable.nxt_alarm),
                comingSoon = chipState.value,
            ),
            onActionToggle = { chipState.value = !chipState.value },
            image = painterResource(R.drawable.nxt_alarm),
            color = IconTint.INFO,
        )
        val text = ListItemConfig(
            title = "Small ListItemInteract",
            titleSize = TitleSize.SMALL,
            icon = painterResource(R.drawable.nxt_attr_poi_customer_id),
            accessoryConfig = ListItemsAccessoryConfig.ListItemActionTextConfig(),
        )
        val toggle = ListItemConfig(
            subhead = "Alarm",
            titleSize = TitleSize.BIG_SUBTITLE,
            title = "FavoritenStern",
            subtitle = "Klicken zum ändern",
            icon = painterResource(R.drawable.nxt_alarm),
            image = painterResource(R.drawable.nxt_alarm),
            color = IconTint.ERROR,
            description = "Auf das ListItemInteract klicken!",
            accessoryConfig = ListItemsAccessoryConfig.ToggleAccessoryConfig(
                isToggled = toggleState.value, isEnabled = true,
                onToggle = { toggleState.value = it },
            )
        )

        val productIcons = listOf(
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_ice),
                productShortName = "ICE",
                stripeColor = Color(0xFFE63556),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_ic),
                productShortName = "IC",
                stripeColor = Color(0xFFE63556),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_reg),
                stripeColor = Color(0xFF64B652),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_comm),
                stripeColor = Color(0xFF1C8305),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_bus),
                stripeColor = Color(0xFFA848C2),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_tram),
                stripeColor = Color(0xFFF19A30),
            ),
        )

        val toggleWithMultipleIcons = ListItemConfig(
            subhead = "Alarm",
            titleSize = TitleSize.BIG_SUBTITLE,
            title = "Toggle",
            subtitle = "Klicken zum ändern",
            icon = painterResource(R.drawable.nxt_favorite),
            image = painterResource(R.drawable.nxt_alarm),
            color = IconTint.ERROR,
            description = "Auf das ListItemInteract klicken!",
            previewIcons = productIcons,
            accessoryConfig = ListItemsAccessoryConfig.ToggleAccessoryConfig(
                isToggled = multipleIconsToggleState.value, isEnabled = false,
                onToggle = { multipleIconsToggleState.value = it },
            ),
        )
        val menu = ListItemConfig(
            title = "Menü",
            accessoryConfig = ListItemsAccessoryConfig.ChevronAccessoryConfig(),
        )

        val verticalLineIcons = listOf(
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_ice),
                productShortName = "ICE",
                stripeColor = Color(0xFFE63556),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_ic),
                productShortName = "IC",
                lineNames = listOf("EC", "NJ"),
                stripeColor = Color(0xFFE63556),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_reg),
                productShortName = "Regional",
                lineNames = listOf("RE", "RB"),
                stripeColor = Color(0xFF64B652),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_comm),
                productShortName = "S-Bahn",
                lineNames = listOf("1", "2", "3", "4", "5", "6", "7", "8", "21", "51"),
                stripeColor = Color(0xFF1C8305),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_bus),
                productShortName = "Bus",
                lineNames = listOf("121", "128", "134", "170", "300", "500", "700", "900", "E10"),
                stripeColor = Color(0xFFA848C2),
            ),
            ListItemInteractPreviewIcon(
                icon = painterResource(R.drawable.haf_prod_tram),
                productShortName = "Stadtbahn",
                lineNames = listOf("1", "2", "3", "7", "8", "9", "10", "12", "13", "17"),
                stripeColor = Color(0xFFF19A30),
            ),
        )

        val localTransportContent = ListItemConfig(
            subhead = "Alarm",
            titleSize = TitleSize.BIG_SUBTITLE,
            icon = painterResource(R.drawable.nxt_favorite),
            title = "Hannover Hbf",
            previewIcons = verticalLineIcons,
            accessoryConfig = ListItemsAccessoryConfig.ToggleAccessoryConfig(
                isToggled = localTransportToggleState.value, isEnabled = true,
                onToggle = { localTransportToggleState.value = it },
            ),
        )

        val listItems =
            listOf(buttonIcon, text, toggle, toggleWithMultipleIcons, menu, localTransportContent)
        LazyColumn(
            modifier = Modifier.heightIn(max = 400.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Emits one ListItemInteract row per config in list order: buttonIcon, text, toggle,
            // toggleWithMultipleIcons, menu, localTransportContent. With no key lambda, rows are
            // keyed by position. heightIn caps the column at 400 dp, and any content beyond that
            // scrolls. spacedBy(4.dp) adds space only between adjacent rows, so six rows get five
            // gaps totalling 20 dp.
            items(listItems) { ListItemInteract(it) }
        }
    }
}
