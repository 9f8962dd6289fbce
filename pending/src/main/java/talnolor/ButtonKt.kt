/*
 * Draws a themed Compose button and provides an interactive preview harness for it. The button
 * reads ButtonSize to pick its corner radius, padding, minimum size, icon size, spacing,
 * typography and progress size. Its colors come from merging the caller's colors with the primary
 * palette and then with the palette for the style. The outer Box records its own measured width
 * and height in state, and the inner clickable Box uses those values as its minimum size.
 * ButtonPreview keeps size, style, icon, progress and text in remembered state and passes them to
 * a caller-supplied button lambda.
 */
package talnolor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import de.talnolor.android.nxtcomponents.R

@Composable
public fun Button(
  modifier: Modifier = Modifier,
  colors: ButtonColors,
  borderWidth: Dp,
  size: ButtonSize,
  style: ButtonStyle = ButtonStyle.DEFAULT,
  icon: Painter? = null,
  contentDescription: String? = null,
  text: String? = null,
  secondaryText: String? = null,
  progress: Float? = null,
  onClick: () -> Unit = {},
) {
  // The radius is read from the theme on each composition, and one size maps to one theme radius.
  val cornerRadius =
      when (size) {
        ButtonSize.SMALL -> NxtTheme.dimensions.cornerRadius.small
        ButtonSize.MEDIUM -> NxtTheme.dimensions.cornerRadius.medium
        ButtonSize.LARGE -> NxtTheme.dimensions.cornerRadius.large
      }
  // The same shape is used for clip, background and border so all three edges line up.
  val shape = RoundedCornerShape(cornerRadius)

  // This value pads both horizontal sides of the content Row, not only the trailing side. For
  // example, a LARGE button with only secondaryText still gets 14 dp.
  var trailingIconPadding =
      when (size) {
        ButtonSize.SMALL -> 8
        ButtonSize.MEDIUM -> 10
        // An icon-only LARGE button uses 10 dp, and any visible label widens the padding to 14 dp.
        ButtonSize.LARGE ->
            if (text == null && !(secondaryText != null && size == ButtonSize.LARGE)) 10 else 14
      }

  // The floor in dp for both width and height of the inner Box. A MEDIUM button is therefore never
  // smaller than 40 by 40 dp.
  var minSize =
      when (size) {
        ButtonSize.SMALL -> 32
        ButtonSize.MEDIUM -> 40
        ButtonSize.LARGE -> 48
      }

  val density = LocalDensity.current

  // The state is keyed on the content and size, so changing any of these resets it to 0 dp until
  // the next size callback measures the new layout.
  var paddingHorizontal by remember(text, secondaryText, icon, size) { mutableStateOf(0.dp) }

  var paddingVertical by remember(text, secondaryText, icon, size) { mutableStateOf(0.dp) }

  val themeColors = NxtTheme.colors
  val buttonColors = themeColors.button
  // How merge resolves conflicts is up to ButtonColors.merge. Only the order of the calls is fixed
  // here.
  val mergedColors = colors.merge(buttonColors.primary)
  // Colors are picked by ordinal, so reordering the ButtonStyle entries changes which palette each
  // style gets. Any ordinal beyond 2 throws.
  val styleColors =
      when (style.ordinal) {
        0 -> buttonColors.primary
        1 -> buttonColors.secondary
        2 -> themeColors.tertiaryButton
        else -> throw NoWhenBranchMatchedException()
      }
  // The caller's colors are merged with the primary palette first, and that result is then merged
  // with the style's palette. Changing this order changes the final colors.
  val currentColors by rememberUpdatedState(mergedColors.merge(styleColors))

  // The outer Box clips, paints the background and reports its size. It also holds the progress
  // indicator on top of the content.
  Box(
      modifier =
          modifier
              .clip(shape)
              .background(currentColors.backgroundColor, shape)
              .onSizeChanged {
                // Pixels are converted with the current density. For example, 120 px at density 2
                // becomes 60 dp, which then becomes the inner minimum width if it is above
                // minSize.
                paddingHorizontal = with(density) { it.width.toDp() }
                paddingVertical = with(density) { it.height.toDp() }
              },
  ) {
    // The clickable area covers at least the measured button and the minimum size.
    Box(
        modifier =
            Modifier.border(borderWidth, currentColors.borderColor, shape)
                .defaultMinSize(max(paddingHorizontal, minSize.dp), max(paddingVertical, minSize.dp))
                .clickable(enabled = style == ButtonStyle.DEFAULT, role = Role.Button) { onClick() },
    ) {
      // The gap in dp that Arrangement.spacedBy puts between the icon and the text column.
      val spacing =
          when (size) {
            ButtonSize.SMALL -> 4
            ButtonSize.MEDIUM -> 6
            ButtonSize.LARGE -> 8
          }
      Row(
          modifier = Modifier.padding(horizontal = trailingIconPadding.dp).align(Alignment.Center),
          horizontalArrangement = Arrangement.spacedBy(spacing.dp),
      ) {
        if (icon != null) {
          // The icon is square, and centered vertically in the Row no matter how tall the text
          // column is.
          val iconSize =
              when (size) {
                ButtonSize.SMALL -> 16
                ButtonSize.MEDIUM -> 20
                ButtonSize.LARGE -> 24
              }
          PainterBase(
              icon,
              contentDescription,
              Modifier.size(iconSize.dp).align(Alignment.CenterVertically),
              currentColors.textColor,
          )
        }
        // secondaryText is shown only on LARGE buttons and is dropped silently for other sizes.
        if (text != null || (secondaryText != null && size == ButtonSize.LARGE)) {
          // The Column stacks the main text above secondaryText. Each line is cut to a single line
          // by maxLines = 1.
          Column {
            if (text != null) {
              TextBase(
                  text,
                  style =
                      when (size) {
                        // MEDIUM shares the large button typography. Only SMALL uses the small
                        // one.
                        ButtonSize.LARGE,
                        ButtonSize.MEDIUM -> NxtTheme.typography.base.button.large
                        ButtonSize.SMALL -> NxtTheme.typography.base.button.small
                      },
                  color = currentColors.textColor,
                  maxLines = 1,
              )
            }
            if (secondaryText != null && size == ButtonSize.LARGE) {
              TextBase(
                  secondaryText,
                  style = NxtTheme.typography.base.button.small,
                  color = currentColors.secondaryTextColor,
                  maxLines = 1,
              )
            }
          }
        }
      }
    }

    // The indicator size grows faster than the icon size: 16, 24 and 36 dp against 16, 20 and 24
    // dp.
    val progressSize =
        when (size) {
          ButtonSize.SMALL -> 16
          ButtonSize.MEDIUM -> 24
          ButtonSize.LARGE -> 36
        }
    // Placed after the content Box, so it is drawn above the label in the outer Box.
    ProgressBar(progress, progressSize.dp, style)
  }
}

/**
 * The lambda gets its arguments in the order size, style, icon, progress, text, secondaryText, so
 * a button wrapper must declare its parameters in that order.
 */
@Composable
public fun ButtonPreview(
  button: @Composable (ButtonSize, ButtonStyle, Painter?, Float?, String?, String?) -> Unit
) {
  Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
    // The preview starts as a LARGE DEFAULT button with an icon, indeterminate progress and no
    // text.
    var size by remember { mutableStateOf(ButtonSize.LARGE) }
    var style by remember { mutableStateOf(ButtonStyle.DEFAULT) }
    var hasIcon by remember { mutableStateOf(true) }
    var progress: Float? by remember { mutableStateOf(null) }
    var text: String? by remember { mutableStateOf(null) }
    var secondaryText: String? by remember { mutableStateOf(null) }

    val focusManager = LocalFocusManager.current
    // An empty field is stored as null, so clearing it makes the button drop its text line instead
    // of showing an empty label.
    TextField(
        value = text ?: "",
        onValueChange = { text = if (it.isEmpty()) null else it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Text") },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
    )
    TextField(
        value = secondaryText ?: "",
        onValueChange = { secondaryText = if (it.isEmpty()) null else it },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Secondary text") },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
    )

    // Choosing an entry only sets the state. The button picks up the new size on the next
    // recomposition.
    PreviewEnumSelector(ButtonSize.entries) { s -> size = s }
    // "Infinite progress" sets progress back to null. "Increase progress" moves it in steps that
    // wrap past 1.
    PreviewActions(
        listOf(
            "Infinite progress" to { progress = null },
            "Increase progress" to {
              var newProgress = progress ?: 0f
              if (newProgress > 1f) {
                newProgress = 0f
              }
              // Null and anything above 1 both restart at 0f, and otherwise 0.1f is added, so the
              // steps run null → 0, 0.3 → 0.4, 1.05 → 0.
              progress = newProgress + if (progress != null && !(progress!! > 1f)) 0.1f else 0f
            },
        ),
    )
    // Any style other than DEFAULT also turns off clicking in Button, because clickable is enabled
    // only for DEFAULT.
    PreviewEnumSelector(ButtonStyle.entries) { s -> style = s }
    // When the switch is off, the button gets a null icon and hides the icon slot.
    PreviewSwitch("Has icon?", hasIcon) { hasIcon = it }

    PreviewContainer {
      // The drawable is resolved as a painter on each recomposition while hasIcon is true.
      button(
          size,
          style,
          if (hasIcon) painterResource(R.drawable.nxt_alarm) else null,
          progress,
          text,
          secondaryText,
      )
    }
  }
}
