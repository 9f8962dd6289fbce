/*
 * Keeps an insertion-ordered set on a hash map whose Pair2 values hold links to the previous and
 * next element. Together these links form a doubly linked chain, with ChainEnd.INSTANCE marking
 * both ends. The fields first and last hold the two ends of the chain, and OrderedSetIterator
 * follows the links starting from first. Both add and remove return a set built on the updated
 * map, or the same set when the element is already present or absent.
 */
package talnolor

class PersistentOrderedSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val map: HashTrieMap<E, Pair2>
) : ReadOnlySetBase<E>(), ImmutableSetOps<E>{

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val EMPTY: PersistentOrderedSet<Any?> = PersistentOrderedSet(ChainEnd.INSTANCE, ChainEnd.INSTANCE, HashTrieMap.EMPTY as HashTrieMap<Any?, Pair2>)
    }

    override fun add(element: E): PersistentOrderedSet<E> {
        val map = this.map

        // A duplicate returns the same instance, so the order reflects first insertion only.
        if (map.containsKey(element)) return this

        if (isEmpty()) {
            //if size == 0: first = last = element
            val map2 = map.put(element, Pair2(ChainEnd.INSTANCE, ChainEnd.INSTANCE))
            return PersistentOrderedSet(element, element, map2)
        } else {
            // else is executed when size > 0
            @Suppress("UNCHECKED_CAST")
            val oldLast = last as E

            // this.containsKey(oldLast) is always true
            val lastValue = map.get(oldLast) as Pair2

            // Update new last pointer
            var map2 = map.put(oldLast, Pair2(lastValue.first, element))
            // Add new value as new last element
            map2 = map2.put(element, Pair2(oldLast, ChainEnd.INSTANCE))
            return PersistentOrderedSet(
                first = first,
                last = element,
                map = map2
            )
        }
    }

    override val size: Int
        get() = map.size

    override fun contains(element: E): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<E> {
        return OrderedSetIterator(first, map)
    }

    /**
     * Unlinks the element by dropping its key, then points its previous neighbour's next link and
     * its next neighbour's previous link past it.
     */
    override fun remove(element: E): PersistentOrderedSet<E> {
        var map = this.map
        val mapValue = map.get(element) ?: return this

        // Removes the key straight from the trie root using the element's hash, or 0 for null; a
        // null root means the map became empty.
        val update = map.node
        val updateKey = element?.hashCode() ?: 0
        val newUpdate = update.remove(updateKey, 0, element)

        if (update !== newUpdate) {
            @Suppress("UNCHECKED_CAST")
            map = if (newUpdate == null) HashTrieMap.EMPTY as HashTrieMap<E, Pair2> else HashTrieMap(newUpdate, map.size - 1)
        }

        val sentinel = ChainEnd.INSTANCE

        val prevKey = mapValue.first
        val nextKey = mapValue.second
        if (prevKey !== sentinel) {
            @Suppress("UNCHECKED_CAST")
            val prevValue = map.get(prevKey as E) as Pair2
            map = map.put(
                prevKey,
                Pair2(
                    prevValue.first,
                    nextKey
                )
            )
        }
        if (nextKey !== sentinel) {
            @Suppress("UNCHECKED_CAST")
            val nextValue = map.get(nextKey as E) as Pair2
            map = map.put(
                nextKey,
                Pair2(
                    prevKey,
                    nextValue.second
                )
            )
        }
        // For example, removing the only element leaves both links as the sentinel, so first and
        // last become ChainEnd.INSTANCE, as in EMPTY.
        val first = if (prevKey === sentinel) nextKey else first
        val last = if (nextKey === sentinel) prevKey else last
        return PersistentOrderedSet(
            first,
            last,
            map
        )
    }
}
