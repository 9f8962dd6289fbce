/*
 * Holds four process-wide serializer caches: plain and nullable, for classes and for generic
 * types, each backed by one of the factories. CacheFlags.useMemoizedCache is read once when the
 * object is first used, and it picks the same cache type for all four.
 */
package talnolor

object SerializerRegistry {

    /**
     * Keyed by class reference. A miss calls ClassSerializerFactory.
     */
    @JvmField
    val serializerCache : SerializerCache<out Any> = if (CacheFlags.useMemoizedCache) {
        MemoizedCache(ClassSerializerFactory)
    } else {
        MapBackedCache(ClassSerializerFactory)
    }

    @JvmField
    val nullableSerializerCache : SerializerCache<Any> = if (CacheFlags.useMemoizedCache) {
        MemoizedCache(NullableClassSerializerFactory)
    } else {
        MapBackedCache(NullableClassSerializerFactory)
    }

    /**
     * Keyed by class and type arguments. A miss calls ListSerializerFactory.
     */
    @JvmField
    val typeCache : ParametrizedSerializerCache<out Any> = if (CacheFlags.useMemoizedCache) {
        MemoizedParametrizedCache(ListSerializerFactory)
    } else {
        MapBackedParametrizedCache(ListSerializerFactory)
    }

    @JvmField
    val nullableTypeCache : ParametrizedSerializerCache<Any> = if (CacheFlags.useMemoizedCache) {
        MemoizedParametrizedCache(NullableListSerializerFactory)
    } else {
        MapBackedParametrizedCache(NullableListSerializerFactory)
    }
}
