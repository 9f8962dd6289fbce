/*
 * Wraps a Kotlin (Double) -> Double function as a Java DoubleUnaryOperator that calls it.
 */
package talnolor

import java.util.function.DoubleUnaryOperator

class DoubleOperatorAdapter(
    val function: (Double) -> Double
) : DoubleUnaryOperator {
    override fun applyAsDouble(operand: Double): Double = function(operand)
}
