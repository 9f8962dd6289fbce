/*
 * Composable building blocks for a component gallery. CollapsibleSection keeps its own expanded
 * flag and hands it to CollapsibleHeader, whose click flips it; the section's content is composed
 * only while the flag is true. LinkGallery wires a text field and a checkbox to an NxtLink, so
 * typing changes the link text and the checkbox switches its state. ContentGroup wraps content in
 * NxtTheme, a Scaffold and padding. ComponentGallery stacks a fixed preview, a scrolling column of
 * collapsible sections and then the caller's content.
 */
package talnolor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R
import talnolor.ScreenComposables

@androidx.compose.runtime.Composable
public fun CollapsibleSection(headerText: kotlin.String, content: @Composable () -> kotlin.Unit = ScreenComposables.emptyContent): kotlin.Unit {
  // The flag starts false, so every section opens collapsed; remember keeps it across
  // recompositions, and each CollapsibleSection call holds its own copy, so sections toggle
  // independently.
  var expanded: Boolean by remember { mutableStateOf(false) }
  CollapsibleHeader(
    headerText = headerText,
    expanded = expanded,
    onClick = { expanded = !expanded },
  )
  // While collapsed, content is not composed at all, so any state it remembers is dropped and
  // rebuilt on the next expand.
  if (expanded) {
    content()
  }
}

@androidx.compose.runtime.Composable
public fun CollapsibleHeader(
  headerText: kotlin.String,
  expanded: Boolean,
  onClick: kotlin.Function0<kotlin.Unit>,
): kotlin.Unit {
  // The whole row, not just the chevron, takes the click, and heightIn keeps it at least 48dp tall
  // even with a short label.
  Row(
    modifier = Modifier.heightIn(min = 48.dp).clickable { onClick() },
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // weight(1f) gives the label all width left over after the icon, which pushes the chevron to
    // the row's end.
    Text(
      text = headerText,
      modifier = Modifier.weight(1f),
      style = LocalNxtTheme.current.typography.text.body.medium.regular.style,
      color = LocalNxtTheme.current.foreground.neutral.primary,
    )
    // The drawable follows the expanded flag: the collapse chevron while open, the expand chevron
    // while closed.
    Icon(
      painter = painterResource(if (expanded) R.drawable.nxt_chevron_collapse else R.drawable.nxt_chevron_expand),
      contentDescription = "",
      modifier = Modifier.padding(end = 4.dp).size(32.dp),
      tint = LocalNxtTheme.current.foreground.neutral.primary,
    )
  }
}

@androidx.compose.runtime.Composable
public fun LinkGallery(): kotlin.Unit {
  Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
    Text(
      text = "Interactive Link",
      style = nxtTypography().text.body.medium.regular.style,
      color = nxtForeground().neutral.primary,
    )
    // Both values are local to this composable; the text field edits text, and the link's click
    // overwrites it, so the field and the link always show the same string.
    var text: String by remember { mutableStateOf("Replace me") }
    var enabledState: Boolean by remember { mutableStateOf(true) }
    Row(verticalAlignment = Alignment.CenterVertically) {
      TextField(
        value = text,
        onValueChange = { text = it },
        modifier = Modifier.fillMaxWidth(0.5f),
      )
      Checkbox(
        checked = enabledState,
        onCheckedChange = { enabledState = it },
      )
      Text(text = "Link enabled?")
    }
    val enabled: Boolean = enabledState
    // Link state is recomputed only when the checkbox value changes
    val linkState: LinkState = remember(enabled) {
      // The body reads enabledState, which equals the key enabled in this composition; for
      // example, unchecking the box gives key false, so a new value, DISABLED, is computed.
      if (enabledState) LinkState.DEFAULT else LinkState.DISABLED
    }
    // Clicking sets text to "You clicked me!", which recomposes both this link and the TextField
    // above, since both read the same state.
    NxtLink(
      text = text,
      icon = painterResource(R.drawable.nxt_alarm),
      state = linkState,
      onClick = { text = "You clicked me!" },
    )
    Text(
      text = "Variants gallery",
      style = nxtTypography().text.body.medium.regular.style,
      color = nxtForeground().neutral.primary,
    )
    LinkVariants.Gallery()
  }
}

@androidx.compose.runtime.Composable
public fun ContentGroup(content: @Composable () -> kotlin.Unit = ScreenComposables.defaultScreenContent): kotlin.Unit {
  // Content is composed inside NxtTheme and a Scaffold, with 8dp padding around a Column.
  NxtTheme {
    Scaffold {
      Column(modifier = Modifier.padding(8.dp)) {
        content()
      }
    }
  }
}

/**
 * Gallery of collapsible component previews, followed by [content].
 *
 * [modifier] and [verticalSpacing] are accepted but not applied to the layout.
 */
@androidx.compose.runtime.Composable
public fun ComponentGallery(
  content: @Composable () -> kotlin.Unit,
  modifier: Modifier = Modifier,
  verticalSpacing: Float = 0f,
): kotlin.Unit {
  Column {
    // The preview sits outside the scrolling column, so it stays in place while the sections below
    // scroll.
    PreviewSection(PreviewKind.IMAGE, ScreenComposables.imagePreviewContent)
    // Order matters here: background comes before padding, so it fills the full width under the
    // padding, and verticalScroll comes before padding, so the 6dp padding scrolls along with the
    // sections.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .background(LocalNxtTheme.current.background.surface.primary)
        .applySurfaceStyle(LocalDensity.current, LocalNxtTheme.current.background, 0)
        .verticalScroll(rememberScrollState())
        .padding(6.dp),
      verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Top),
    ) {
      // Each section pairs a header label with a separately passed content lambda, and keeps its
      // own expanded state; the list order is fixed.
      CollapsibleSection(
        headerText = "ButtonOutline",
        content = ScreenComposables.buttonsPreviewContent,
      )
      CollapsibleSection(
        headerText = "ButtonDestructive",
        content = ScreenComposables.togglePreviewContent,
      )
      CollapsibleSection(
        headerText = "ConnectionSearch",
        content = ScreenComposables.sliderPreviewContent,
      )
      CollapsibleSection(
        headerText = "DividerHorizontal",
        content = ScreenComposables.dividerPreviewContent,
      )
      CollapsibleSection(
        headerText = "DividerVertical",
        content = ScreenComposables.chipPreviewContent,
      )
      CollapsibleSection(
        headerText = "FormContent",
        content = ScreenComposables.iconPreviewContent,
      )
      CollapsibleSection(
        headerText = "FormInput",
        content = ScreenComposables.textFieldPreviewContent,
      )
      CollapsibleSection(
        headerText = "FormToggle",
        content = ScreenComposables.switchPreviewContent,
      )
      CollapsibleSection(
        headerText = "HeadlineGroupCanvas",
        content = ScreenComposables.avatarPreviewContent,
      )
      CollapsibleSection(
        headerText = "Link",
        content = ScreenComposables.progressPreviewContent,
      )
      CollapsibleSection(
        headerText = "ListItemInteract",
        content = ScreenComposables.listItemPreviewContent,
      )
      CollapsibleSection(
        headerText = "Messagebox",
        content = ScreenComposables.dialogPreviewContent,
      )
      CollapsibleSection(
        headerText = "MessageboxSmall",
        content = ScreenComposables.messageboxSmallPreviewContent,
      )
      CollapsibleSection(
        headerText = "MessageIcon",
        content = ScreenComposables.messageIconPreviewContent,
      )
      CollapsibleSection(
        headerText = "ProgressSpinner",
        content = ScreenComposables.progressSpinnerPreviewContent,
      )
      CollapsibleSection(
        headerText = "LoadingBar",
        content = ScreenComposables.tabPreviewContent,
      )
      CollapsibleSection(
        headerText = "Shortcut",
        content = ScreenComposables.scaffoldPreviewContent,
      )
      CollapsibleSection(
        headerText = "SignetGroup",
        content = ScreenComposables.checkboxPreviewContent,
      )
      CollapsibleSection(
        headerText = "SignetSingle",
        content = ScreenComposables.radioPreviewContent,
      )
      CollapsibleSection(
        headerText = "SignetMultiple",
        content = ScreenComposables.switchRowPreviewContent,
      )
    }
    // The caller's content is composed after the scrolling column, inside the outer Column, so it
    // does not scroll with the sections.
    content()
  }
}
