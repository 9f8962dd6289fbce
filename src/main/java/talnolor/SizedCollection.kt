package talnolor

/**
 * A mutable collection on top of [java.util.AbstractCollection] whose size is supplied by [computeSize].
 */
abstract class SizedCollection<E> : java.util.AbstractCollection<E>(), MutableCollection<E> {
    /**
     * Computes the number of elements.
     */
    abstract fun computeSize(): Int

    /**
     * Recomputed on every read; the count is never cached.
     */
    final override val size: Int
        get() = computeSize()
}
