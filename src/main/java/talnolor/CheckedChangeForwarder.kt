/*
 * Adapts a Boolean callback to a CompoundButton listener, passing on only the new checked state
 * and dropping the button.
 */
package talnolor

import android.widget.CompoundButton

internal class CheckedChangeForwarder(
    private val onChange: (Boolean) -> Unit
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        button: CompoundButton,
        isChecked: Boolean
    ) = onChange(isChecked)
}
