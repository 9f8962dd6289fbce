/*
 * Stores a slider's float value into the state, truncated toward zero.
 */
package talnolor

class SliderValueLambda(private val target: SliderState) : Function1<Float, Unit> {
    override fun invoke(valueFloat: Float) {

        target.selectedValue = valueFloat.toInt()
    }
}
