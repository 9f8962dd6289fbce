/*
 * Formatting rules for LocalTimeBuilder's fields: hour ranges 0 to 23, and minute and second range
 * 0 to 59.
 */
package talnolor

internal object LocalTimeFields {
    val hour = NumberFieldFormat(
        field = PropertyAccessor(LocalTimeBuilder::hour),
        minimum = 0,
        maximum = 23,
    )
    val minute = NumberFieldFormat(
        field = PropertyAccessor(LocalTimeBuilder::minute),
        minimum = 0,
        maximum = 59,
    )
    /**
     * Second is the only field given a default value, 0.
     */
    val second = NumberFieldFormat(
        field = PropertyAccessor(LocalTimeBuilder::second),
        minimum = 0,
        maximum = 59,
        defaultValue = 0,
    )
    /**
     * Unlike the others, this field is formatted as a fraction rather than a bounded number.
     */
    val fractionOfSecond = FractionFieldFormat(
        field = PropertyAccessor(LocalTimeBuilder::fractionOfSecond),
        builtIn = DecimalFraction(0, 9),
    )
}
