/*
 * Function object that returns yx4.B applied to the given Int.
 */
package talnolor

private object IntrinsicMeasureLambda : (yx4, Int) -> Int {
    override fun invoke(intrinsicMeasurable: yx4, intValue: Int): Int {
        return intrinsicMeasurable.B(intValue)
    }
}
