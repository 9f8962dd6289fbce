package talnolor

/**
 * Implements an iterator for an IndexedCollection. It allows access to the collection by index and
 * keeps track of the current position.
 */
class IndexedIterator(
    var index: Int,
    val size: Int,
    val collection: IndexedCollection,
) : Iterator<Any?> {
    override fun hasNext(): Boolean {
        // index is the logical position; toArrayIndex maps it to the backing array.
        return index < size
    }

    /**
     * Past the end this returns null instead of throwing NoSuchElementException.
     */
    override fun next(): Any? {
        return if (hasNext()) {
            collection.elements[collection.toArrayIndex(index++)]
        } else null
    }
}
