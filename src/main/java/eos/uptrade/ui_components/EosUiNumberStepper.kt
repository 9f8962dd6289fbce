package eos.uptrade.ui_components

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible

/**
 * Minus and plus buttons around a value that stays between the minimum and the maximum. A change,
 * made with the buttons or set, goes to the listener; a button is disabled at its end of the range.
 */
class EosUiNumberStepper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun interface NumberStepperListener {
        fun onNumberStepperValueChange(value: Int)
    }

    private val minusButton: Button
    private val plusButton: Button
    private val valueView: TextView
    private var minValue = 0
    private var maxValue = Int.MAX_VALUE
    private var listener: NumberStepperListener? = null

    var value: Int = 0
        set(newValue) {
            val old = field
            field = maxOf(minValue, minOf(maxValue, newValue))
            valueView.text = field.toString()
            updateButtons()
            if (field != old) listener?.onNumberStepperValueChange(field)
        }

    /** The value's own text; a row that shows the value elsewhere hides it. */
    var isValueVisible: Boolean
        get() = valueView.isVisible
        set(visible) {
            valueView.isVisible = visible
        }

    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.eos_ui_number_stepper, this)
        minusButton = findViewById(R.id.eos_ui_number_stepper_minus)
        plusButton = findViewById(R.id.eos_ui_number_stepper_plus)
        valueView = findViewById(R.id.eos_ui_number_stepper_value)
        minusButton.setOnClickListener { step(-1) }
        plusButton.setOnClickListener { step(1) }
        value = 0
    }

    fun setMinValue(minValue: Int) {
        this.minValue = minValue
        value = value
    }

    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
        value = value
    }

    fun setNumberStepperListener(listener: NumberStepperListener?) {
        this.listener = listener
    }

    private fun step(by: Int) {
        value += by
    }

    private fun updateButtons() {
        minusButton.isEnabled = isEnabled && value > minValue
        plusButton.isEnabled = isEnabled && value < maxValue
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateButtons()
    }
}
