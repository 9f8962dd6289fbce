/*
 * Serializes a Set through a LinkedHashSet, so decoded elements keep their encounter order and
 * duplicates collapse into one. insert ignores the index and just adds the element, and toResult
 * returns the builder itself rather than a copy.
 */
package talnolor

import java.util.LinkedHashSet
import kotlinx.serialization.KSerializer

class SetSerializer<E>(eSerializer: KSerializer<E>) : BaseCollectionSerializer<E, Set<E>, LinkedHashSet<E>>(eSerializer) {
    override val descriptor = LinkedHashSetDescriptor(eSerializer.descriptor)

    override fun builder(): LinkedHashSet<E> {
        return LinkedHashSet<E>()
    }

    override fun builderSize(builder: LinkedHashSet<E>): Int {
        return builder.size
    }

    override fun toBuilder(collection: Set<E>): LinkedHashSet<E> {
        return LinkedHashSet<E>(collection)
    }

    override fun toResult(builder: LinkedHashSet<E>): Set<E> = builder

    override fun insert(index: Int, builder: LinkedHashSet<E>, element: E) {
        builder.add(element)
    }
}
