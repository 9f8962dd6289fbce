/*
 * Formatter wrapping a number accessor; it accepts minimum digit counts only from 0 to 9.
 */
package talnolor

class NumberPadder<T> public constructor(number: NumberDirective.Accessor<T>, minDigits: Int) : FieldFormatter<T> {

    @JvmField
    val formatter: UnaryFunction<T, Int> = number

    init {
      // For example, 10 or -1 throws, and minDigits itself is not kept.
      if (minDigits < 0) {
        throw IllegalArgumentException("The minimum number of digits ($minDigits) is negative")
      }
      if (minDigits > 9) {
        throw IllegalArgumentException("The minimum number of digits ($minDigits) exceeds the length of an Int")
      }
    }
  }
