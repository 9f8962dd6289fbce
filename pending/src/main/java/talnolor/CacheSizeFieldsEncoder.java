/*
 * Encodes a CacheStorageMetrics object by writing its current and maximum cache sizes to an
 * encoder context, each under a field descriptor tagged with a protobuf field number. The shared
 * INSTANCE holds no state.
 */
package talnolor;

import java.io.IOException;

public final class CacheSizeFieldsEncoder implements ht6 {
    public static final CacheSizeFieldsEncoder INSTANCE = new CacheSizeFieldsEncoder();
    /**
     * Tags 1 and 2 on these two descriptors are the field numbers the sizes are written under,
     * current size first.
     */
    public static final ui2 currentCacheSizeField = new ui2("currentCacheSizeBytes", PropertyMaps.unmodifiable(PropertyMapBuilder.create(ProtobufAnnotation.class, new ProtobufTag(1))));
    public static final ui2 maxCacheSizeField = new ui2("maxCacheSizeBytes", PropertyMaps.unmodifiable(PropertyMapBuilder.create(ProtobufAnnotation.class, new ProtobufTag(2))));

    @Override
    public final void a(Object obj, Object obj2) throws IOException {
        CacheStorageMetrics metrics = (CacheStorageMetrics) obj;
        it6 objectEncoderContext = (it6) obj2;
        objectEncoderContext.a(currentCacheSizeField, metrics.currentCacheSizeBytes);
        objectEncoderContext.a(maxCacheSizeField, metrics.maxCacheSizeBytes);
    }
}
