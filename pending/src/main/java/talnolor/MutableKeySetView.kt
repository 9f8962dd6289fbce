/*
 * Presents the keys of a PersistentMapBuilder as a set that writes through to the builder, so
 * clear and remove change the map; add always throws UnsupportedOperationException.
 */
package talnolor

class MutableKeySetView<K, V>(val builder: PersistentMapBuilder<K, V>) : MutableSetBase<K>() {
    override val size: Int
        get() = builder.size

    override fun add(element: K): Boolean {
        throw UnsupportedOperationException()
    }

    override fun clear() {
        builder.clear()
    }

    override fun contains(element: K): Boolean {
        return builder.containsKey(element)
    }

    override fun iterator(): MutableIterator<K> = PersistentMapKeysIterator(builder)

    override fun remove(element: K): Boolean {
        // The result comes from the containsKey check, not from what builder.remove returns.
        return if (builder.containsKey(element)) {
            builder.remove(element)
            true
        } else {
            false
        }
    }
}
