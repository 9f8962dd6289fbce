/*
 * Passes a value only when every listed predicate accepts it; an empty list passes everything.
 */
package talnolor

class AllPredicate<T>(val predicates: List<Predicate<@UnsafeVariance T>>) : Predicate<T> {

    override fun test(t: T): Boolean = predicates.all { it.test(t) }

}
