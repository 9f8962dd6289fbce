/*
 * Walks char codes from first toward last by step and returns last as the final element. An empty
 * range starts with hasNext false, so nextChar throws at once.
 */
package talnolor

import java.util.NoSuchElementException

internal class CharRangeIterator(first: Char, last: Char, private val step: Int) : CharIteratorBase() {
    private val finalElement: Char = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first.code else finalElement.code

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // For example, 'a' to 'c' with step 1 yields a, b, c, and later calls throw.
        if (value == finalElement.code) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
