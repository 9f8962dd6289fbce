/*
 * Draws horizontal progress bars on a Canvas: a thin full-width track with a thicker indicator on
 * top, either at a fixed fraction or as two animated segments sweeping across. Both composables
 * pass fractions of the bar's width to drawProgressSegment, which turns them into pixel offsets,
 * mirrors them for right-to-left layouts and keeps round caps inside the canvas. ProgressWithLabel
 * takes a percentage, or null for the animated form, and stacks an optional label under the bar.
 * ProgressDemoScreen shows both forms, stepping the determinate ones by 25 percent on each button
 * press.
 */
package talnolor

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Stroke widths are plain floats that become dp only through .dp at each use; the thin one is for
 * the track and the thick one for the indicator.
 */
private val smallStrokeWidth = 2.0f
private val strokeWidth = 6f
/**
 * Each easing is handed to one keyframe below and shapes how that segment end moves until its next
 * keyframe.
 */
private val easeCurveFirst = CubicEasing(x1 = 0.2f, x2 = 0.8f)
private val easeCurveSecond = CubicEasing(x1 = 0.4f, x2 = 1f)
private val easeCurveThird = CubicEasing(x1 = 0f, x2 = 0.65f)
private val easeCurveFourth = CubicEasing(x1 = 0.1f, x2 = 0.45f)

@Composable
fun DeterminateLinearProgress(modifier: Modifier = Modifier, progress: Float, color: Color, trackColor: Color) {
    // Both the drawing and the progress semantics use the clamped value, so 1.4 is drawn and
    // reported as 1.0.
    val coercedProgress = progress.coerceIn(0f, 1f)

    Canvas(
        modifier = androidx.compose.foundation.layout.e.n(
            modifier.progressSemantics(coercedProgress), 240.dp, smallStrokeWidth.dp
        )
    ) {
        // Pixel sizes are computed inside the draw block, where the density is known.
        val pxSmallStroke = smallStrokeWidth.dp.toPx()
        val pxStroke = strokeWidth.dp.toPx()

        // Track
        drawProgressSegment(start = 0f, end = 1f, strokeWidthPx = pxSmallStroke, color = trackColor, drawScope = this)
        // Indicator
        drawProgressSegment(start = 0f, end = coercedProgress, strokeWidthPx = pxStroke, color = color, drawScope = this)
    }
}

@Composable
fun IndeterminateLinearProgress(modifier: Modifier = Modifier, color: Color, trackColor: Color) {
    // All four values share one transition and the same 1800 ms cycle, so their keyframe times
    // stay in step with each other.
    val transition = rememberInfiniteTransition()
    val firstLineHead = transition.animateFloat(
        0f, 1f, animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1800
            // The head stays at 0 at the start, rises to 1 by 750 ms and then holds at 1 for the
            // rest of the cycle.
            0f at 0 with easeCurveFirst
            1f at 750
        })
    )
    val firstLineTail = transition.animateFloat(
        0f, 1f, animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1800
            // The tail holds at 0 until 333 ms and reaches 1 at 1183 ms, so the first segment is
            // visible from just after 0 ms until 1183 ms.
            0f at 333 with easeCurveSecond
            1f at 1183
        })
    )
    val secondLineHead = transition.animateFloat(
        0f, 1f, animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1800
            // The second pair starts at 1000 ms and 1267 ms, so the second segment appears as the
            // first one ends and closes at 1800 ms.
            0f at 1000 with easeCurveThird
            1f at 1567
        })
    )
    val secondLineTail = transition.animateFloat(
        0f, 1f, animationSpec = infiniteRepeatable(keyframes {
            durationMillis = 1800
            0f at 1267 with easeCurveFourth
            1f at 1800
        })
    )
    Canvas(
        modifier = androidx.compose.foundation.layout.e.n(
            modifier.semantics(mergeDescendants = true, properties = ProgressSemantics.indeterminate),
            240.dp,
            smallStrokeWidth.dp
        )
    ) {
        // The track is drawn first so each segment paints over it.
        val pxSmallStroke = smallStrokeWidth.dp.toPx()
        val pxStroke = strokeWidth.dp.toPx()

        // Track
        drawProgressSegment(start = 0f, end = 1f, strokeWidthPx = pxSmallStroke, color = trackColor, drawScope = this)
        // Animated line
        val firstLineHeadValue = firstLineHead.value
        val firstLineTailValue = firstLineTail.value
        // A segment is drawn only while its head is ahead of its tail; before the head moves and
        // after the tail catches up, the difference is 0 and nothing is drawn.
        if (firstLineHeadValue - firstLineTailValue > 0) {
            drawProgressSegment(
                start = firstLineHeadValue, end = firstLineTailValue, strokeWidthPx = pxStroke, color = color,
                drawScope = this
            )
        }
        val secondLineHeadValue = secondLineHead.value
        val secondLineTailValue = secondLineTail.value
        if (secondLineHeadValue - secondLineTailValue > 0) {
            drawProgressSegment(
                start = secondLineHeadValue, end = secondLineTailValue, strokeWidthPx = pxStroke, color = color,
                drawScope = this
            )
        }
    }
}

@Composable
fun ProgressWithLabel(modifier: Modifier = Modifier, progress: Float? = null, label: String? = null) {
    // The indicator takes the brand accent color, and the track takes the secondary basic color.
    val color = AppTheme.accentColors.brand.main
    val trackColor = AppTheme.colors.basic.secondary
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // A non-null progress is read as a percentage and divided by 100, so 75 becomes 0.75, and
        // null selects the animated bar.
        if (progress != null) {
            DeterminateLinearProgress(
                modifier = androidx.compose.foundation.layout.e.r(
                    androidx.compose.foundation.layout.e.e(Modifier, 1f)
                ),
                progress = progress / 100, color = color, trackColor = trackColor
            )
        } else {
            IndeterminateLinearProgress(
                modifier = androidx.compose.foundation.layout.e.e(Modifier, 1f), color = color, trackColor = trackColor
            )
        }
        // The label is shown only when given, and mergeDescendants on the Column makes the bar and
        // label one semantics node.
        if (label != null) {
            ThemedText(
                text = label,
                style = AppTheme.typography.base.compact.regular.textStyle,
                textColor = AppTheme.colors.basic.primary
            )
        }
    }
}

@Composable
fun ProgressDemoScreen() {
    // Holds the target percentage, while progressAnimation eases the drawn value toward it.
    val progress = remember { mutableFloatStateOf(0f) }
    val progressAnimation = animateFloatAsState(
        targetValue = progress.floatValue, animationSpec = ProgressDefaults.animationSpec, label = ""
    )
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Presses step the value 0, 25, 50, 75, 100; at 100 the check fails and it resets to 0.
        FloatingActionButton(onClick = {
            if (progress.floatValue < 100f) {
                progress.floatValue += 25f
            } else {
                progress.floatValue = 0f
            }
        }) {
            ThemedText(text = "+25%")
        }
        ContentSurface {
            Column(
                modifier = androidx.compose.foundation.layout.d.e(Modifier, 3.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Indeterminate
                ThemedText(
                    text = "Indeterminate",
                    style = AppTheme.typography.base.compact.emphasized.textStyle,
                    textColor = AppTheme.colors.basic.primary
                )
                ProgressWithLabel(label = "Text")
                ProgressWithLabel()
                Spacer(modifier = androidx.compose.foundation.layout.e.g(Modifier, 10.dp))
                // Determinate
                ThemedText(
                    text = "Determinate",
                    style = AppTheme.typography.base.compact.emphasized.textStyle,
                    textColor = AppTheme.colors.basic.primary
                )
                // The label shows the target, not the animated value, so it reads "25.0%" while
                // the bar is still moving.
                ProgressWithLabel(progress = progressAnimation.value, label = "${progress.floatValue}%")
                ProgressWithLabel(progress = progressAnimation.value)
            }
        }
    }
}

/**
 * Start and end are fractions of the width, and start may be greater than end, as in the animated
 * bar, because a line can be drawn in either direction.
 */
private fun drawProgressSegment(start: Float, end: Float, strokeWidthPx: Float, color: Color, drawScope: DrawScope) {
    with(drawScope) {
        // Apply fractions and padding to offsets
        val width = size.width
        val height = size.height
        // Half the canvas height centers the line vertically.
        val padding = height / 2
        val ltr = layoutDirection == LayoutDirection.Ltr
        // In right-to-left layouts the fractions are mirrored: with width 240, start 0 and end
        // 0.25, the line runs from 180 to 240.
        val offsetStart = (if (ltr) start else 1 - end) * (width)
        val offsetEnd = (if (ltr) end else 1 - start) * (width)

        // Draw a segment
        if (height > width) {
            // Taller than wide: draw a plain line without rounded caps
            drawLine(
                color = color,
                start = Offset(offsetStart, padding),
                end = Offset(offsetEnd, padding),
                strokeWidth = strokeWidthPx
            )
        } else {
            // Keep the rounded caps inside the canvas
            val correctedStrokeWidth = strokeWidthPx / 2f
            // A round cap reaches half a stroke past each end, so the ends are clamped to that
            // inset; with a 18 px stroke and width 240, the range is 9..231.
            val clipValues = correctedStrokeWidth..(width - correctedStrokeWidth)
            val clippedOffsetStart = offsetStart.coerceIn(clipValues)
            val clippedOffsetEnd = offsetEnd.coerceIn(clipValues)
            // Zero-length segments, such as progress 0, are skipped so no round dot is drawn.
            if (Math.abs((end - start)) > 0) {
                drawLine(
                    color = color,
                    start = Offset(clippedOffsetStart, padding),
                    end = Offset(clippedOffsetEnd, padding),
                    strokeWidth = strokeWidthPx,
                    cap = StrokeCap.Round
                )
            }
        }
    }
}
