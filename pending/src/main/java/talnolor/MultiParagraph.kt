package talnolor

import android.graphics.Matrix
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.util.fastForEach
import kotlin.math.ceil
import kotlin.math.max

/**
 * Lays out a list of paragraphs one below the other and keeps, for each of them, a
 * [ParagraphInfo] with its text range, line range, top and bottom.
 */
internal class MultiParagraph(
    val intrinsics: MultiParagraphIntrinsics,
    constraints: Constraints,
    val maxLines: Int,
    ellipsis: Boolean
) {
    /**
     * The width of this MultiParagraph, which is defined by [constraints]' maxWidth. The height will
     * depend on how many lines are rendered.
     */
    val width: Float = constraints.maxWidth.toFloat()

    /**
     * [paragraphs] saves the StartIndex, EndIndex, start and end lines, top and bottom for each
     * [ParagraphInfo]. Note [height] is the bottom of the last paragraph.
     */
    val paragraphs: ArrayList<ParagraphInfo>

    /**
     * The total height of all laid out paragraphs.
     */
    val height: Float

    /**
     * The number of lines that this MultiParagraph renders.
     */
    val lineCount: Int

    /**
     * True if a paragraph was cut off or paragraphs were left out because of [maxLines].
     */
    val didExceedMaxLines: Boolean

    /**
     * Returns the list of [Rect] of Placeholder in the order they were added.
     */
    val placeholderRects: List<Rect?>

    init {
        // Layout only honours maxWidth and maxHeight, so non-zero minimums are rejected up front.
        require(constraints.minWidth == 0 && constraints.minHeight == 0) {
            "Setting Constraints.minWidth and Constraints.minHeight is not supported, " +
                "these should be the default zero values instead."
        }

        paragraphs = arrayListOf()
        var currentHeight = 0f
        var lastLineCount = 0
        var didExceedMaxLines = false
        var intrinsicsIdx = 0
        while (intrinsicsIdx < intrinsics.paragraphs.size) {
            val paragraphIntrinsics = intrinsics.paragraphs[intrinsicsIdx]
            // Each paragraph gets the line budget left over, e.g. maxLines 5 after 3 lines gives
            // 2. A bounded height shrinks by the height already used, rounded up and never
            // negative: 100 after 40.5 gives 59.
            val paragraph = ParagraphImpl(
                paragraphIntrinsics.paragraphIntrinsics as ParagraphIntrinsicsImpl,
                maxLines = maxLines - lastLineCount,
                ellipsis,
                constraints = Constraints(
                    maxWidth = constraints.maxWidth,
                    maxHeight = if (constraints.hasBoundedHeight) {
                        (constraints.maxHeight - ceil(currentHeight).toInt()).coerceAtLeast(0)
                    } else {
                        // An unbounded height is passed on unchanged.
                        constraints.maxHeight
                    }
                )
            )
            val paragraphTop = currentHeight
            currentHeight += paragraph.height
            val paragraphLineCount = paragraph.lineCount

            // Line indices count across all paragraphs, and endLineIndex is exclusive: 3 earlier
            // lines plus 2 here gives [3, 5).
            val paragraphInfo = ParagraphInfo(
                paragraph = paragraph,
                startIndex = paragraphIntrinsics.startIndex,
                endIndex = paragraphIntrinsics.endIndex,
                startLineIndex = lastLineCount,
                endLineIndex = lastLineCount + paragraphLineCount,
                top = paragraphTop,
                bottom = currentHeight
            )

            lastLineCount += paragraphLineCount
            paragraphs.add(paragraphInfo)
            // A truncated paragraph uses up the line or height budget, so later paragraphs are not
            // laid out at all.
            if (paragraph.didExceedMaxLines) {
                didExceedMaxLines = true
                break
            }
            // Exactly filling maxLines only counts as exceeded when more paragraphs remain. If the
            // last paragraph fills it exactly, the flag stays false.
            if (lastLineCount == maxLines && intrinsicsIdx != intrinsics.paragraphs.lastIndex) {
                // Reached maxLines but there are more paragraph intrinsics. Set didExceedMaxLines
                // and break out of the loop.
                didExceedMaxLines = true
                break
            }
            ++intrinsicsIdx
        }
        this.height = currentHeight
        this.lineCount = lastLineCount
        this.didExceedMaxLines = didExceedMaxLines

        // Rects are shifted by their paragraph's top into this layout's coordinates. The list is
        // padded with null so it lines up with intrinsics.placeholders, e.g. 4 placeholders with 3
        // rendered gives one trailing null.
        placeholderRects = paragraphs.flatMap { paragraphInfo ->
            paragraphInfo.paragraph.placeholderRects.map { it?.let { paragraphInfo.offsetByTop(it) } }
        }.let { rects ->
            val placeholderNotRendered = intrinsics.placeholders.size - rects.size
            if (placeholderNotRendered < 0) {
                return@let rects
            }

            // Add null for each not rendered placeholder.
            rects + List(placeholderNotRendered) { null }
        }
    }

    fun assertLineIndex(lineIndex: Int) {
        // Valid line indices are half-open, [0, lineCount).
        require(lineIndex in 0 until lineCount) {
            "lineIndex($lineIndex) is out of bounds [0, $lineCount)"
        }
    }

    fun assertOffset(offset: Int) {
        // The offset may equal the text length, which addresses the position after the last
        // character.
        require(offset in 0..intrinsics.text.length) {
            "offset($offset) is out of bounds [0, ${intrinsics.text.length}]"
        }
    }

    fun paint(
        canvas: Canvas,
        color: Color,
        shadow: Shadow?,
        textDecoration: TextDecoration?,
        drawStyle: DrawStyle?
    ) {
        // save/restore keeps the per-paragraph translations from leaking to the caller's canvas.
        canvas.save()
        paragraphs.fastForEach { paragraphInfo ->
            val ph = paragraphInfo.paragraph
            ph.paint(canvas, color, shadow, textDecoration, drawStyle, 3)
            // Paragraphs are stacked with no gap, so the running translation matches each
            // paragraph's top.
            canvas.translate(0f, ph.height)
        }
        canvas.restore()
    }

    fun paint(
        canvas: Canvas,
        brush: Brush,
        alpha: Float,
        shadow: Shadow?,
        textDecoration: TextDecoration?,
        drawStyle: DrawStyle?
    ) {
        canvas.save()
        val paragraphInfoList = paragraphs

        when {
            // A single paragraph or a solid colour needs no shader shared across paragraphs.
            paragraphInfoList.size <= 1 -> drawMultiParagraph(
                this,
                canvas,
                brush,
                alpha,
                shadow,
                textDecoration,
                drawStyle,
                3
            )
            brush is SolidColor -> drawMultiParagraph(
                this,
                canvas,
                brush,
                alpha,
                shadow,
                textDecoration,
                drawStyle,
                3
            )
            // One shader sized to the combined bounds lets a gradient run through all paragraphs
            // instead of restarting in each, e.g. heights 20 and 30 give Size(maxWidth, 50).
            brush is ShaderBrush -> {
                var totalHeight = 0f
                var maxWidth = 0f
                paragraphInfoList.fastForEach { paragraphInfo ->
                    val paragraph = paragraphInfo.paragraph
                    totalHeight += paragraph.height
                    maxWidth = max(maxWidth, paragraph.width)
                }
                val shader = brush.createShader(Size(maxWidth, totalHeight))
                val transformMatrix = Matrix()
                shader.getLocalMatrix(transformMatrix)

                paragraphInfoList.fastForEach { paragraphInfo ->
                    val paragraph = paragraphInfo.paragraph
                    paragraph.paintWithBrush(
                        canvas,
                        ShaderWrapper(shader),
                        alpha,
                        shadow,
                        textDecoration,
                        drawStyle,
                        3
                    )

                    canvas.translate(0f, paragraph.height)
                    transformMatrix.setTranslate(0f, -paragraph.height)
                    shader.setLocalMatrix(transformMatrix)
                }
            }
        }
        canvas.restore()
    }
}
