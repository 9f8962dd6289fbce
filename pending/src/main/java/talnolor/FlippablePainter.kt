/*
 * Compose Painter that draws a VectorComponent tree built by the composable Content call, mirrored
 * horizontally in right-to-left layouts when flipped is set. Content sets the root name and
 * viewport size, then composes the given content into the vector root through a child Composition
 * kept across recompositions. onDraw renders that tree with the alpha and colour filter stored by
 * the apply methods.
 */
package talnolor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection

internal class FlippablePainter : Painter() {
    private var composition: Composition? = null
    private var colorFilter: ColorFilter? = null
    val size = mutableStateOf(Size.Zero)
    val flipped = mutableStateOf(false)
    val painter = VectorComponent()
    /**
     * Reading this state in onDraw makes drawing observe it, so the invalidate callback setting it
     * to true schedules a redraw.
     */
    private val autoRun = mutableStateOf(true)
    private var alpha: Float = 1F

    init {
        painter.invalidateCallback = { autoRun.value = true }
    }

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override val intrinsicSize: Size get() = size.value

    override fun DrawScope.onDraw() {
        // An explicitly applied filter takes precedence over the one held by the vector.
        val cf = colorFilter ?: painter.colorFilterState.value
        // Mirroring needs both conditions, so a flipped painter in a left-to-right layout draws
        // unmirrored.
        if (flipped.value && layoutDirection == LayoutDirection.Rtl) {
            // mirror horizontally around the center
            scale(-1f, 1f) {
                painter.draw(this@onDraw, alpha, cf)
            }
        } else painter.draw(this, alpha, cf)
        if (autoRun.value) autoRun.value = false
    }

    @Composable
    fun Content(
        name: String,
        width: Float,
        height: Float,
        content: @Composable (width: Float, height: Float) -> Unit,
    ) {
        val p = painter
        val root = p.root
        root.name = name
        root.invalidate()
        // A changed size marks the vector for re-rendering and fires the callback to trigger a
        // redraw, while an unchanged size skips both.
        if (p.width != width) {
            p.width = width
            p.invalidate = true
            p.invalidateCallback()
        }
        if (p.height != height) {
            p.height = height
            p.invalidate = true
            p.invalidateCallback()
        }
        val parentComposition = rememberCompositionContext()
        // The stored composition is reused unless it is disposed; otherwise a new one is created
        // over the vector root, and its content is reset on each run of Content.
        val composition = (this.composition?.takeUnless {
            it.isDisposed
        } ?: Composition(VectorApplier(root), parentComposition)).also {
            this.composition = it
            it.setContent { content(painter.width, painter.height) }
        }
        // The composition is disposed when Content leaves composition or when a different
        // composition instance replaces it.
        DisposableEffect(composition) {
            onDispose { composition.dispose() }
        }
    }
}
