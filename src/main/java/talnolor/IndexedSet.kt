package talnolor

/** A set that keeps the order its elements were added in. */
class IndexedSet<E> : LinkedHashSet<E>()
