/*
 * Lays out a start field, an optional one-line hint and a destination field in a centered column,
 * then draws a dotted connector between the field icons and places a row of optional action
 * buttons at the end edge. Layout callbacks write each field's size and vertical center, and the
 * outer box height, into remembered state. The Canvas reads that state to draw, and the button row
 * reads it for its offset, so both follow the measured fields; until measurement these values are
 * zero. TripInputPreview binds the component to editable fields and switches, and showToast
 * reports clicks and edits.
 */
package talnolor

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import de.talnolor.android.nxtcomponents.R

/**
 * Start and destination input fields with an optional hint between them,
 * a dashed connector line and optional action buttons.
 */
@Composable
fun TripInput(
    modifier: Modifier = Modifier,
    primaryText: String = "",
    isVia: Boolean = false,
    secondaryText: String = "",
    hint: String = "",
    onPrimaryClick: (() -> Unit)? = null,
    onPrimaryChange: (String) -> Unit = NoOpStringLambdaA,
    onSecondaryClick: (() -> Unit)? = null,
    onSecondaryChange: (String) -> Unit = NoOpStringLambdaB,
    onTertiaryClick: (() -> Unit)? = null,
    onPlusClick: (() -> Unit)? = null,
) {
    // Outer box height in pixels, written by onSizeChanged and used as the vertical middle for the
    // hint circle.
    val boxHeight = remember { mutableIntStateOf(0) }
    // Field sizes are kept in Dp so centerOffset can be applied directly as a Dp offset to the
    // button row; both sizes start at DpSize.Zero before the first placement.
    val startSize = remember { mutableStateOf(DpSize.Zero) }
    val destinationSize = remember { mutableStateOf(DpSize.Zero) }
    // Half of the size difference between both fields, used to place the hint marker and the buttons
    val centerOffset = (startSize.value - destinationSize.value) / 2f
    // Pixel y of each field's vertical middle, measured relative to the Column; these are the
    // endpoints of the dotted connector.
    val startCenterY = remember { mutableFloatStateOf(0f) }
    val destinationCenterY = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // A true isVia swaps in the GPS start icon, and the start value is then tinted with the active
    // location colour.
    val startIcon = if (isVia) R.drawable.nxt_start_gps else R.drawable.nxt_start
    val lineColor = NxtTheme.colors.neutral.outline.line
    val circleColor = NxtTheme.colors.neutral.accent

    // The Box has no fixed height; it reports its measured pixel height into boxHeight.
    Box(modifier.onSizeChanged { boxHeight.intValue = it.height }) {
        // The fields are grouped as one traversal group so accessibility services move through
        // them together before reaching the buttons.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .semantics(properties = SemanticsMarkerLambdaA),
        ) {
            val startLabel = stringResource(id = R.string.nxt_trip_planner_label_start)

            // Square bottom corners let the start field butt against the hint strip or the
            // destination field; its bottom divider is drawn only when there is no hint strip
            // between them.
            FormTextField(
                modifier = Modifier.onGloballyPositioned {
                    startSize.value = with(density) { DpSize(it.size.width.toDp(), it.size.height.toDp()) }
                    // it.size.height / 2 is integer division before it is added to the float y, so
                    // a field at y 0 with height 57 px gives a center of 28f.
                    startCenterY.floatValue = it.positionInParent().y + it.size.height / 2
                },
                label = startLabel,
                value = primaryText,
                valueColor = if (isVia) NxtTheme.colors.location.active else null,
                iconTint = NxtTheme.markerColors.start.icon,
                icon = painterResource(startIcon),
                bottomStartRadius = 0.dp,
                bottomEndRadius = 0.dp,
                showBottomDivider = hint.isEmpty(),
                onValueChange = onPrimaryChange,
                onClick = onPrimaryClick,
            )

            // The same hint.isNotEmpty() test also controls the start field's divider and the
            // connector circle, so all three appear or disappear together.
            if (hint.isNotEmpty()) {
                val borderColor = NxtTheme.colors.input.field.border
                // The 52dp start padding keeps the text to the right of the connector drawn at x =
                // 26dp; long hints are cut to one line with an ellipsis.
                NxtText(
                    text = hint,
                    style = NxtTheme.typography.body.small.medium.style,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(NxtTheme.colors.input.field.background)
                        .drawBehind {
                            // Side borders continuing the outline of the fields
                            drawLine(
                                borderColor,
                                Offset(0.5.dp.toPx(), 0f),
                                Offset(0.5.dp.toPx(), size.height),
                                strokeWidth = 1.dp.toPx(),
                            )
                            // Both borders are centered 0.5dp in from an edge, so the 1dp stroke
                            // stays inside the strip's width.
                            drawLine(
                                borderColor,
                                Offset(size.width - 0.5.dp.toPx(), 0f),
                                Offset(size.width - 0.5.dp.toPx(), size.height),
                                strokeWidth = 1.dp.toPx(),
                            )
                        }
                        .padding(vertical = 4.dp)
                        .padding(start = 52.dp, end = 4.dp),
                    color = NxtTheme.colors.neutral.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // Square top corners and no top divider let the destination field join the hint strip
            // or the start field directly above it.
            FormTextField(
                modifier = Modifier.onGloballyPositioned {
                    destinationSize.value = with(density) { DpSize(it.size.width.toDp(), it.size.height.toDp()) }
                    // Same center calculation as for the start field, with the same integer
                    // halving of the height.
                    destinationCenterY.floatValue = it.positionInParent().y + it.size.height / 2
                },
                label = stringResource(R.string.nxt_trip_planner_label_destination),
                icon = painterResource(R.drawable.nxt_destination),
                iconTint = NxtTheme.markerColors.destination.icon,
                value = secondaryText,
                topStartRadius = 0.dp,
                topEndRadius = 0.dp,
                showTopDivider = false,
                onValueChange = onSecondaryChange,
                onClick = onSecondaryClick,
            )
        }

        // The Canvas has no size of its own and draws from the Box's origin, using coordinates
        // taken from the measured fields.
        Canvas(Modifier) {
            // Line and circle share the fixed x of 26dp. The connector runs from 14dp below the
            // start center to 14dp above the destination center; a dash pattern of 0 on and 6dp
            // off with a round cap draws dots 6dp apart.
            val x = 26.dp.toPx()
            // Circle y is the box middle shifted by half the size difference, e.g. boxHeight 300
            // px and centerOffset.height 4dp at density 2 give 8 + 150 = 158 px.
            val circleCenter = Offset(x, centerOffset.height.toPx() + boxHeight.intValue / 2)
            // Dotted connector between the start and destination icons
            drawLine(
                color = lineColor,
                start = Offset(x, 14.dp.toPx() + startCenterY.floatValue),
                end = Offset(x, destinationCenterY.floatValue - 14.dp.toPx()),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(0f, 6.dp.toPx())),
            )
            // The circle marks the hint strip and is drawn only while a hint is shown.
            if (hint.isNotEmpty()) {
                drawCircle(color = circleColor, radius = 2.dp.toPx(), center = circleCenter)
            }
        }

        // The buttons are vertically centered on the box and shifted by the same
        // centerOffset.height as the circle; they form their own traversal group.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .offset(y = centerOffset.height)
                .semantics(properties = SemanticsMarkerLambdaB),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each button exists only when its callback is non-null; the tertiary button comes
            // first, and the two are spaced 12dp apart.
            if (onTertiaryClick != null) {
                TripIconButton(
                    onClick = onTertiaryClick,
                    painter = painterResource(R.drawable.haf_plus)
                )
            }
            if (onPlusClick != null) {
                TripIconButton(
                    onClick = onPlusClick,
                    painter = painterResource(R.drawable.nxt_reverse)
                )
            }
        }
    }
}

/**
 * A small NxtButton that uses the input field's background colour, shared by both trip action
 * buttons.
 */
@Composable
fun TripIconButton(onClick: () -> Unit, painter: Painter) =
    NxtButton(
        size = ButtonSize.SMALL,
        icon = painter,
        colors = NxtButtonColors(background = NxtTheme.colors.input.field.background),
        onClick = onClick,
    )

/**
 * Interactive preview: the text fields edit the start, destination and hint values, and the
 * switches decide which optional callbacks reach TripInput.
 */
@LightDarkPreview
@Composable
fun TripInputPreview() {
    val context = LocalContext.current
    Column {

        // The same state backs the preview field and TripInput, so an edit in either one shows in
        // both.
        val marker1 = remember { mutableStateOf("") }
        val marker2 = remember { mutableStateOf("") }
        val isVia = remember { mutableStateOf(false) }
        val switch = remember { mutableStateOf(false) }
        val showCurrentLocationButtons = remember { mutableStateOf(false) }
        val inputAsButtons = remember { mutableStateOf(true) }
        val date = remember { mutableStateOf("") }
        val focusManager = LocalFocusManager.current
        // ImeAction.Done is handled by moving focus to the next field.
        TextField(
            value = marker1.value,
            onValueChange = { text -> marker1.value = text },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Start") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
        )
        TextField(
            value = marker2.value,
            onValueChange = { text -> marker2.value = text },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Destination") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
        )
        TextField(
            value = date.value,
            onValueChange = { text -> date.value = text },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Hint") },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focusManager.moveFocus(FocusDirection.Next) }),
        )
        Row {
            SwitchRow(
                label = "Via?",
                checked = isVia.value,
                onCheckedChange = { isVia.value = it },
            )
            SwitchRow(
                label = "Switch?",
                checked = switch.value,
                onCheckedChange = { switch.value = it },
            )
        }
        Row {
            SwitchRow(
                label = "Current position?",
                checked = showCurrentLocationButtons.value,
                onCheckedChange = { showCurrentLocationButtons.value = it },
            )
            SwitchRow(
                label = "Input as buttons?",
                checked = inputAsButtons.value,
                onCheckedChange = { inputAsButtons.value = it },
            )
        }
        // "Current position?" drives isVia, "Via?" enables the tertiary button, "Switch?" enables
        // the reverse button, and "Input as buttons?" passes click callbacks for both fields.
        PreviewContainer {
            TripInput(
                primaryText = marker1.value,
                isVia = showCurrentLocationButtons.value,
                secondaryText = marker2.value,
                hint = date.value,
                onPrimaryClick = if (inputAsButtons.value) {
                    { showToast(context, "Start clicked") }
                } else null,
                onPrimaryChange = { text ->
                    marker1.value = text
                    showToast(context, text)
                },
                onSecondaryClick = if (inputAsButtons.value) {
                    { showToast(context, "Destination clicked") }
                } else null,
                onSecondaryChange = { text ->
                    marker2.value = text
                    showToast(context, text)
                },
                onTertiaryClick = if (isVia.value) {
                    { showToast(context, "Via clicked") }
                } else null,
                onPlusClick = if (switch.value) {
                    { showToast(context, "Switch clicked") }
                } else null,
            )
        }
    }
}

/**
 * Shows a short Toast on the given context; the change callbacks call it on every edit, so each
 * keystroke produces one toast.
 */
fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
