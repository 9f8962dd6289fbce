package talnolor

import android.widget.RadioGroup

/**
 * A {@link RadioGroup.OnCheckedChangeListener} which maps the checked radio button id
 * to its index and reports it together with the {@link SelectionCallback}.
 */
class RadioGroupCheckListener(private val parent: RadioGroupSelection,
        private val callback: SelectionCallback?) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedRadioButtonId: Int) {
        // Stays -1 when the checked id is not in RadioGroupSelection.ids, for example after the
        // group is cleared.
        var checkedIndex = -1
        for (i in RadioGroupSelection.ids.indices) {
            if (checkedRadioButtonId == RadioGroupSelection.ids[i]) {
                checkedIndex = i
                break
            }
        }
        callback?.let { parent.selectionListener.onFilterChanged(it, checkedIndex) }
    }
}
