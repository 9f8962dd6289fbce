/*
 * Lays out a banner row and shows sample banners built from it. BannerContent puts an optional
 * leading icon first, then a column with the headline, an optional trailing slot and an optional
 * description, then an optional clickable action label. The private Banner wraps BannerContent in
 * ComponentGallery after an 8dp spacer, shows a Toast when the action is clicked, and puts
 * actionIconRes in the trailing slot. The preview functions call Banner with different text
 * lengths and option mixes. previewHeadlineGroups stacks nine LinkGallery calls in a column padded
 * 24dp at the start.
 */
package talnolor

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import de.talnolor.android.nxtcomponents.R

@Composable
private fun previewHeadlineNoAction() {
    // No action is passed, so no action label appears; only the trailing info icon sits beside the
    // headline.
    Banner(
        "Headline only, no Action",
        actionIconRes = R.drawable.nxt_info,
    )
}

@Composable
private fun previewHeadlineOnly() {
    Banner("Headline only", action = "Action")
}

@Composable
private fun previewHeadlineAndDescription() {
    Banner("Headline", "and description", action = "Action")
}

@Composable
private fun previewHeadlineIcon() {
    Banner(
        "Headline only",
        actionIconRes = R.drawable.nxt_info,
        action = "Action",
    )
}

@Composable
private fun previewWarningLongAction() {
    // Combines a description, a trailing icon and a long action label, which must wrap because its
    // width is capped.
    Banner(
        "Headline",
        description = "and description",
        type = BannerType.WARNING,
        actionIconRes = R.drawable.nxt_info,
        action = "Very long action breaking into a new line",
    )
}

@Composable
private fun previewLongHeadlineDescription() {
    Banner(
        "Very very long headline which will eventually break into a new line",
        description = "and description",
        iconRes = R.drawable.nxt_info,
        action = "Action",
    )
}

@Composable
private fun previewLongDescriptionWarning() {
    // Sets both iconRes, which gives the leading icon, and actionIconRes, which gives the trailing
    // icon beside the headline.
    Banner(
        "Headline",
        description = "and very very long description which will eventually break into a new line",
        iconRes = R.drawable.nxt_info,
        actionIconRes = R.drawable.nxt_info,
        type = BannerType.WARNING,
        action = "Action",
    )
}

@Composable
private fun previewLongHeadlineIcon() {
    Banner(
        "Very very long headline which will eventually break into a new line",
        iconRes = R.drawable.nxt_info,
        action = "Action",
    )
}

@Composable
private fun previewLongHeadlineWarning() {
    Banner(
        "Very very long headline which will eventually break into a new line",
        type = BannerType.WARNING,
        iconRes = R.drawable.nxt_info,
        actionIconRes = R.drawable.nxt_info,
        action = "Action",
    )
}

@Composable
fun previewHeadlineGroups() {
    Column(
        modifier = Modifier.padding(start = 24.dp)
    ) {
        LinkGallery("HeadlineGroupCanvas1", HeadlineGroupCanvas1)
        LinkGallery("HeadlineGroupCanvas2", HeadlineGroupCanvas2)
        LinkGallery("HeadlineGroupCanvas3", HeadlineGroupCanvas3)
        LinkGallery("HeadlineGroupCanvas4", HeadlineGroupCanvas4)
        LinkGallery("HeadlineGroupCanvas5", HeadlineGroupCanvas5)
        LinkGallery("HeadlineGroupCanvas6", HeadlineGroupCanvas6)
        LinkGallery("HeadlineGroupCanvas7", HeadlineGroupCanvas7)
        LinkGallery("HeadlineGroupCanvas8", HeadlineGroupCanvas8)
        LinkGallery("HeadlineGroupCanvas9", HeadlineGroupCanvas9)
    }
}

@Composable
fun BannerContent(
    modifier: Modifier = Modifier,
    headline: String,
    description: String? = null,
    icon: Painter? = null,
    iconRes: Int? = null,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // mergeDescendants joins the icon, texts and action into one accessibility node, and
    // HeadingSemanticsLambda marks that node as a heading.
    Row(
        modifier = modifier.semantics(mergeDescendants = true, properties = HeadingSemanticsLambda),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // An explicit Painter wins over iconRes; when both are null no Icon is emitted, so
        // spacedBy adds no 8dp gap before the text block.
        val painter = icon ?: iconRes?.let { painterResource(it) }
        painter?.let {
            Icon(
                painter = it,
                contentDescription = null,
                modifier = Modifier.size(32.dp).align(Alignment.CenterVertically)
            )
        }

        // The weight makes this box take the width left after the icon, and its maxWidth is what
        // the action cap below is measured against.
        BoxWithConstraints(Modifier.weight(1f)) {
            Row {
                Column(Modifier.weight(1f)) {
                    Row {
                        // weight with fill = false lets a long headline shrink and wrap so the
                        // trailing slot stays visible, without stretching a short headline and
                        // pushing the slot to the far end.
                        Text(
                            text = headline,
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.weight(1f, fill = false),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        content?.let {
                            // wrapContentSize keeps the slot at its natural size, and the start
                            // padding puts 8dp between it and the headline.
                            Box(Modifier.wrapContentSize().padding(start = 8.dp)) {
                                it()
                            }
                        }
                    }
                    description?.let {
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
                // For example, in a 300dp box the action is at most 150dp wide, so a long label
                // wraps onto more lines and the column keeps the rest.
                action?.let {
                    Spacer(Modifier.width(8.dp))
                    // Keyed on onAction, so the same click lambda is kept across recompositions
                    // until onAction changes; with a null onAction a click does nothing.
                    val onClick = remember<() -> Unit>(onAction) { { onAction?.invoke() } }
                    Text(
                        text = it,
                        style = MaterialTheme.typography.labelLarge,
                        // the action takes at most half of the available width
                        modifier = Modifier
                            .clickable(onClick = onClick)
                            .widthIn(max = maxWidth / 2),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
}

@Composable
private fun Banner(
    headline: String,
    description: String? = null,
    iconRes: Int? = null,
    actionIconRes: Int? = null,
    type: BannerType = BannerType.INFO,
    action: String? = null,
) {
    // The context is read during composition because a CompositionLocal cannot be read inside the
    // click lambda; the lambda captures it for the Toast.
    val context = LocalContext.current
    ComponentGallery {
        Spacer(Modifier.height(8.dp))
        BannerContent(
            headline = headline,
            description = description,
            iconRes = iconRes,
            action = action,
            onAction = { Toast.makeText(context, "Action", Toast.LENGTH_SHORT).show() },
        ) {
            // A slot lambda is always passed here, so BannerContent always adds its padded Box;
            // when actionIconRes is null, that Box stays empty.
            actionIconRes?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
            }
        }
    }
}
