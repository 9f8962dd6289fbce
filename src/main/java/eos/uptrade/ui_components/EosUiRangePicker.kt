/*
 * A grid of range cells that reports its full content height and passes its enabled state to its
 * adapter, which must be an EosUiRangeSelectionAdapter or setEnabled throws.
 */
package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

class EosUiRangePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = R.style.EosUi_Widget_RangePicker) : GridView(context, attrs, defStyleAttr, defStyleRes) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The top two bits of a measure spec hold the mode, so MAX_VALUE shr 2 is the largest size
        // that fits; AT_MOST with it lets every row be measured.
        val heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val adapter = this.adapter as EosUiRangeSelectionAdapter
        adapter.isEnabled = enabled
        alpha = resources.getFraction(if (enabled) R.fraction.eos_ui_alpha_enabled else R.fraction.eos_ui_alpha_disabled, 1, 1)
    }
}
