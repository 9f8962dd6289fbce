/*
 * Lays out product signets in a wrapping row and provides a preview of two groups. productSignets
 * marks the row as a one-column collection with one row per config. It renders each config as
 * either the full or the compact signet and either tags it with its list position or hides it from
 * accessibility. The private preview builds two config lists, shows the compact form of both lists
 * together, then shows the full form of the multimodal list.
 */
package talnolor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

/**
 * With three configs and indexed true, the row reports rowCount 3 and the items get rowIndex 0, 1
 * and 2.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalComposeUiApi::class)
@Composable
fun productSignets(
    modifier: Modifier = Modifier,
    configs: List<SignetConfig>,
    compact: Boolean,
    indexed: Boolean = true
) {
    FlowRow(
        modifier = modifier.semantics {
            // rowCount counts every config even when indexed is false and the items are hidden.
            collectionInfo = CollectionInfo(rowCount = configs.size, columnCount = 1)
        },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each item's modifier starts from a bare Modifier, so only the row receives the caller's
        // modifier.
        configs.forEachIndexed { index, config ->

            val itemModifier = if (indexed) {
                Modifier.semantics {
                    collectionItemInfo = CollectionItemInfo(rowIndex = index, rowSpan = 0, columnIndex = 0, columnSpan = 0)
                }
            } else {
                // Unindexed items are removed from the accessibility tree, so screen readers skip
                // them.
                Modifier.semantics {
                    invisibleToUser()
                }
            }

            // The full signet takes labels and modality backgrounds and needs a non-null title, so
            // a missing title becomes an empty string. The compact one takes style and pointer
            // fields instead and receives the title as it is.
            if (!compact) {
                NxtProductSignet(
                    modifier = itemModifier,
                    icon = config.icon,
                    iconContentDescription = config.iconContentDescription,
                    title = config.title ?: "",
                    labels = config.labels,
                    color = config.color,
                    modalityBackgrounds = config.modalityBackgrounds
                )
            } else {
                NxtProductSignetCompact(
                    modifier = itemModifier,
                    style = config.style,
                    icon = config.icon,
                    iconContentDescription = config.iconContentDescription,
                    title = config.title,
                    pointerStation = config.pointerStation,
                    pointerColor = config.pointerColor,
                    pointerIconContentDescription = config.pointerIconContentDescription,
                    pointerIcon = config.pointerIcon,
                    color = config.color
                )
            }
        }
    }
}

/**
 * Must run inside composition because painterResource loads the icons, and the lists are rebuilt
 * on each recomposition.
 */
@Composable
private fun previewSignets() {
    // The configs differ in which optional fields are set: some lack a title, labels, modality
    // backgrounds or pointer values.
    val multimodalNonEvaConfigs = listOf(
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_ic),
            iconContentDescription = "ic",
            title = "IC",
            labels = listOf("IC 1", "IC 2"),
            color = Color(0xFFE635D6),
            modalityBackgrounds = listOf(
                Color.f,
                Color.h
            ),
            pointerStation = "Hannover Hbf",
            pointerColor = "F\u00e4hrt nur 160"
        ),
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_ice),
            iconContentDescription = "ice",
            title = "Inter-City-Express",
            labels = listOf("1", "2", "3", "4"),
            color = Color(0xFFE635D6),
            pointerColor = "F\u00e4hrt bis zu 300"
        ),
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_bike),
            iconContentDescription = "bike",
            labels = listOf("1", "2"),
            color = Color(0xFF35D1E6),
            modalityBackgrounds = listOf(
                Color.j,
                Color.h
            )
        ),
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_ice),
            iconContentDescription = "ice",
            title = "ICE",
            color = Color(0xFFE635D6),
            pointerStation = "Hannover Hbf",
            pointerColor = "F\u00e4hrt bis zu 300"
        ),
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_ic),
            iconContentDescription = "ic",
            title = "IC",
            color = Color(0xFFE635D6),
            pointerStation = "Hannover Hbf"
        ),
        SignetConfig(
            icon = painterResource(R.drawable.haf_prod_sub),
            iconContentDescription = "U",
            title = "U-Bahn",
            labels = listOf("U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9", "U10"),
            color = Color(0xFF3552E6),
            modalityBackgrounds = listOf(
                Color.f,
                Color.h,
                Color.j,
                Color.k,
                Color.g,
                Color.d,
                Color.i,
                Color.c
            ),
            pointerStation = "Hannover Hbf",
            pointerColor = "F\u00e4hrt bis zu 300"
        )
    )

    // All three use SignetStyle.MINI, which only the compact path passes on.
    val singleModalConfigs = listOf(
        SignetConfig(
            style = SignetStyle.MINI,
            icon = painterResource(R.drawable.haf_prod_ic),
            iconContentDescription = "ic",
            title = "IC",
            color = Color(0xFFE635D6),
            pointerStation = "Hannover Hbf",
            pointerColor = "F\u00e4hrt nur 160"
        ),
        SignetConfig(
            style = SignetStyle.MINI,
            icon = painterResource(R.drawable.haf_prod_ice),
            iconContentDescription = "ice",
            title = "Inter-City-Express",
            color = Color(0xFFE635D6),
            pointerStation = "Hannover Hbf",
            pointerColor = "F\u00e4hrt bis zu 300"
        ),
        SignetConfig(
            style = SignetStyle.MINI,
            icon = painterResource(R.drawable.haf_prod_bike),
            iconContentDescription = "bike",
            color = Color(0xFF35D1E6)
        )
    )

    PreviewTheme {
        ThemedText(
            text = "SignetGroup for SignetSingle",
            style = AppTheme.typography.headings.small.style,
            color = AppTheme.colors.text.primary
        )
        // Single-modal configs come first, so they take rowIndex 0 to 2 and the six multimodal
        // ones take 3 to 8.
        productSignets(configs = singleModalConfigs + multimodalNonEvaConfigs, compact = true)
        Spacer(Modifier.height(16.dp))
        ThemedText(
            text = "SignetGroup for SignetMultiple",
            style = AppTheme.typography.headings.small.style,
            color = AppTheme.colors.text.primary
        )
        // The same multimodal list in full form, where labels and modality backgrounds are passed
        // instead of pointer fields.
        productSignets(configs = multimodalNonEvaConfigs, compact = false)
    }
}
