/*
 * Combines a check box, a seek bar, a label and an icon to choose a traffic situation from the
 * resource arrays of names and values. Unchecked, the reported value is the first array entry;
 * checked, the seek bar picks among the remaining entries, offset by one. setMode maps a value to
 * its index and moves the seek bar. notifyModeChanged then reports the value to
 * onModeChangedListener, updates the label and enables the seek bar and label only while the box
 * is checked.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import de.talnolor.android.R
import talnolor.CheckBoxLazy
import talnolor.CheckedChangeListener
import talnolor.LabelLazy
import talnolor.SeekBarChangeListener
import talnolor.SeekBarLazy
import talnolor.TrafficSettingsImageLambda

class TrafficSettingsControl(context: Context) : ConstraintLayout(context, null, 0) {

    val trafficSituationNames: Array<CharSequence>
    val trafficSituationValues: IntArray
    var onModeChangedListener: ((Int) -> Unit)? = null
    /**
     * Resolved on first use through the given initializers, which happens after inflate in init.
     */
    private val seekBar: SeekBar by lazy(SeekBarLazy(this))
    private val label: TextView by lazy(LabelLazy(this))
    private val checkBox: CheckBox by lazy(CheckBoxLazy(this))
    private val iconView: ImageView by lazy(TrafficSettingsImageLambda(this))

    init {
        trafficSituationNames = context.resources.getTextArray(R.array.haf_names_traffic_situation)
        trafficSituationValues = context.resources.getIntArray(R.array.haf_values_traffic_situation)
        val trafficSituation = context.resources.getInteger(R.integer.haf_default_traffic_situation)
        inflate(context, R.layout.haf_view_mobilitymap_traffic_settings, this)
        checkBox.setOnCheckedChangeListener(CheckedChangeListener(this))
        // the first value is only used while the check box is unchecked
        seekBar.max = trafficSituationValues.size - 2
        seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(this))
        setMode(trafficSituation)
    }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        seekBar.isEnabled = enabled
        label.isEnabled = enabled
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setMode(mode: Int) {
        var mode = mode
        // indexOfFirst gives -1 for an unknown value and 0 for the first one; both leave the seek
        // bar where it was.
        mode = trafficSituationValues.indexOfFirst { it == mode }
        if (mode > DEFAULT_INDEX) {
            // the seek bar skips the first value
            seekBar.progress = mode - 1
        }
        notifyModeChanged()
    }

    fun setOnTrafficSituationModeChanged(listener: ((Int) -> Unit)?) {
        onModeChangedListener = listener
    }

    private fun notifyModeChanged() {
        onModeChangedListener?.invoke(
                if (checkBox.isChecked)
                    trafficSituationValues[seekBar.progress + 1]
                else
                    trafficSituationValues[0])
        // The label always names the seek bar's entry, even while the box is unchecked.
        label.text = trafficSituationNames[seekBar.progress + 1]
        // Goes through the overridden setEnabled, so the seek bar and label follow the check box.
        isEnabled = checkBox.isChecked
    }
    companion object {
        const val DEFAULT_INDEX = 0
    }
}
