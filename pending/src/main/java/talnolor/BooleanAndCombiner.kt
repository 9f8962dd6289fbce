/*
 * Two-argument combiner giving true only when both inputs are true; null counts as false.
 */
package talnolor

import kotlin.jvm.internal.Lambda

object BooleanAndCombiner : Lambda<Boolean>(2), IntegerCombiner<Boolean?, Boolean?, Boolean> {
  override fun invoke(first: Boolean?, second: Boolean?): Boolean {
    return first == true && second == true
  }
}
