/*
 * Entry set that casts itself to kz5 and delegates to its b, so removals act on that backing
 * object.
 */
package talnolor

abstract class EntrySetBase<E : Map.Entry<K, V>, K, V> : c1<E>() {
    final override operator fun contains(element: E): Boolean {
        return (this as kz5<K, V>).b.f(element)
    }

    final override fun remove(element: E): Boolean {
        val bi = (this as kz5<K, V>).b
        bi.d()
        val index = bi.h(element.key)
        return if (index >= 0) {
            // Removal needs the key to be found and the stored value to be equal, so a matching
            // key with another value returns false.
            if (bi.f!![index] == element.value) {
                bi.l(index)
                true
            } else {
                false
            }
        } else {
            false
        }
    }
}
