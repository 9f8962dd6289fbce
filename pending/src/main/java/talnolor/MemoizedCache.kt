package talnolor

import kotlin.reflect.KClass

import kotlinx.serialization.KSerializer

class MemoizedCache<T>(
    val compute: (KClass<*>) -> KSerializer<T>
) : ContextualCache<T> {
    val cache: SafeMap<CacheEntry<T>> = SafeMap()

    /**
     * Entries are keyed by the Java class. A reference that is already set is returned without
     * calling compute.
     */
    override fun serializerFor(key: KClass<Any>): KSerializer<T> {
        val holder = cache.get(key.java)
        // Compute and store the entry only if none is cached yet.
        val entry = holder.reference.get() ?: holder.getOrSet { CacheEntry(compute(key)) }
        return entry.serializer
    }
}
