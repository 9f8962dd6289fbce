package de.talnolor.slidinguppanel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A panel that slides up over the content below it: expanded, its full height shows; collapsed,
 * only its top.
 */
class SlidingUpPanelLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class PanelState { EXPANDED, COLLAPSED }

    var panelState: PanelState = PanelState.COLLAPSED
}
