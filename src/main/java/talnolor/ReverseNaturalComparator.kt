/*
 * Orders comparables in descending order by swapping the operands.
 */
package talnolor

internal object ReverseNaturalComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    /**
     * Reversing it gives natural ascending order directly.
     */
    override fun reversed(): Comparator<Comparable<Any>> = naturalOrder<Comparable<Any>>()
}
