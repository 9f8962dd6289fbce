/*
 * Predicate that tests whether a set contains the stored key string.
 */
package talnolor

class ContainsFilter(val key: String) : Function1<Set<Any?>, Boolean> {
  override fun invoke(value: Set<Any?>): Boolean = value.contains(key)
}
