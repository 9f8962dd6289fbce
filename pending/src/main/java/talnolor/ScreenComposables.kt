/*
 * Keeps ready-made composable lambdas in one private object so that slot parameters can receive
 * stored references instead of new inline lambdas. The navigation bar lambda builds three
 * NavigationBarItem entries from icon and label lambdas declared in the same object. The nested
 * chain from heroContent down to wrapperLevel4Content passes each level's lambda to the next. Each
 * remaining lambda calls exactly one preview composable.
 */
package talnolor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable

/**
 * Being private and top-level, the object is visible only inside this file, and each property
 * holds a single lambda instance that is reused for as long as the object lives.
 */
private val ScreenComposables = object {
    // Its body is identical to surfaceContent and surfaceBoxContent, but each is kept as a
    // separate value.
    val scaffoldBackgroundContent: @Composable () -> Unit = {
        Icon(navigationItemIcon(), contentDescription = null)
    }

    val titleTextContent: @Composable () -> Unit = {
        androidx.compose.material3.Text("NextGen Demo")
    }

    val noopContent: @Composable () -> Unit = {}

    val emptyContent: @Composable () -> Unit = {}

    val surfaceContent: @Composable () -> Unit = {
        Icon(navigationItemIcon(), contentDescription = null)
    }

    val textLabelContent: @Composable () -> Unit = {
        androidx.compose.material3.Text("Text")
    }

    val surfaceBoxContent: @Composable () -> Unit = {
        Icon(navigationItemIcon(), contentDescription = null)
    }

    val moreTextContent: @Composable () -> Unit = {
        androidx.compose.material3.Text("Mehr Text")
    }

    // Runs with a RowScope receiver, which NavigationBarItem needs. Only the first item passes
    // selected = true, and every onClick is empty, so tapping never changes which item is shown as
    // selected.
    val navigationBarContent: @Composable RowScope.() -> Unit = {
        NavigationBarItem(
            selected = true,
            onClick = {},
            icon = scaffoldBackgroundContent,
            label = titleTextContent,
        )
        NavigationBarItem(
            selected = false,
            onClick = {},
            icon = surfaceContent,
            label = textLabelContent,
        )
        NavigationBarItem(
            selected = false,
            onClick = {},
            icon = surfaceBoxContent,
            label = moreTextContent,
        )
    }

    // Colour and text style are read from AppTheme when this lambda composes, so they follow
    // whatever theme values are current.
    val wrapperLevel4Content: @Composable WrapperScope.() -> Unit = {
        Text(
            "Hello NextGen",
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.regular.style,
        )
    }

    // Nested levels: Hero > BodyLvl1 > CanvasLvl2 > SectionLvl3 > WrapperLvl4
    val sectionLevel3Content: @Composable SectionScope.() -> Unit = {
        WrapperLvl4(content = wrapperLevel4Content)
    }

    val canvasLevel2Content: @Composable CanvasScope.() -> Unit = {
        SectionLvl3(content = sectionLevel3Content)
    }

    val bodyLevel1Content: @Composable BodyScope.() -> Unit = {
        CanvasLvl2(content = canvasLevel2Content)
    }

    // Invoking this lambda runs BodyLvl1, CanvasLvl2, SectionLvl3 and WrapperLvl4 in turn, and the
    // chain ends with the themed text.
    val heroContent: @Composable HeroScope.() -> Unit = {
        BodyLvl1(content = bodyLevel1Content)
    }


    // Several lambdas below are named after a different component than the one they call; for
    // example, badgePreviewContent runs TripInputPreview.
    val togglePreviewContent: @Composable () -> Unit = {
        TogglePreview()
    }

    val sliderPreviewContent: @Composable () -> Unit = {
        SliderPreview()
    }

    val badgePreviewContent: @Composable () -> Unit = {
        TripInputPreview()
    }

    val buttonsPreviewContent: @Composable () -> Unit = {
        ButtonHeader()
    }

    val chipPreviewContent: @Composable () -> Unit = {
        ButtonFooter()
    }

    val iconPreviewContent: @Composable () -> Unit = {
        PreviewDefault()
    }

    val cardPreviewContent: @Composable () -> Unit = {
        PreviewVariant()
    }

    val switchPreviewContent: @Composable () -> Unit = {
        SwitchPreview()
    }

    // Calls a member reached through HeadlineBannerPreviews rather than a top-level function, as
    // dialogPreviewContent does through ListItems.
    val avatarPreviewContent: @Composable () -> Unit = {
        HeadlineBannerPreviews.previewHeadlineGroups()
    }

    val progressPreviewContent: @Composable () -> Unit = {
        LinkGallery()
    }

    val dialogPreviewContent: @Composable () -> Unit = {
        ListItems.ListItemPreview()
    }

    val textFieldPreviewContent: @Composable () -> Unit = {
        MessageboxPreview()
    }

    val dividerPreviewContent: @Composable () -> Unit = {
        MessageBoxSmallSample()
    }

    val imagePreviewContent: @Composable () -> Unit = {
        ImagePreview()
    }

    val listItemPreviewContent: @Composable () -> Unit = {
        IndicatorPreview()
    }

    val tabPreviewContent: @Composable () -> Unit = {
        ProgressDemoScreen()
    }

    val scaffoldPreviewContent: @Composable () -> Unit = {
        AllShortcutsPreview()
    }

    val checkboxPreviewContent: @Composable () -> Unit = {
        previewSignets()
    }

    val radioPreviewContent: @Composable () -> Unit = {
        drawSecondaryIcon()
    }

    val switchRowPreviewContent: @Composable () -> Unit = {
        drawPrimaryIcon()
    }
}
