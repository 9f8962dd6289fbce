/*
 * A plain view whose content is a WaveDrawable background. The context is wrapped with the
 * EosUi_Widget_Wave overlay first.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/*
This View shows a wave drawable as its background.
 */

class EosUiWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.eosUiWaveViewStyle
) : View(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, R.style.EosUi_Widget_Wave), attrs, defStyleAttr) {
    init {
        // getContext() returns the wrapped context, so the drawable uses the overlay.
        background = WaveDrawable(getContext())
    }
}
