/*
 * Decodes and encodes maps as a flat sequence of alternating key and value elements. serialize
 * walks the entries and writes entry n at indices 2n and 2n+1. f reads one such pair back into the
 * builder.
 */
package talnolor

import talnolor.bn0
import talnolor.c56
import talnolor.h52
import talnolor.v55
import talnolor.x
import talnolor.yg7

internal abstract class MapSerializer<Key : Any?, Value : Any?, Collection : Any?, Builder : MutableMap<Key, Value>> constructor(
    private val keySerializer: v55<Key>,
    private val valueSerializer: v55<Value>
) : x<Map.Entry<Key, Value>, Collection, Builder>() {

    override fun f(decoder: bn0, index: Int, builder: Builder, checkIndex: Boolean) {
        val absKey = decoder.C(descriptor, index, keySerializer, null)
        var valueIndex: Int
        if (checkIndex) {
            valueIndex = decoder.j(descriptor)
            // With checkIndex set, a key at index 4 followed by a value at index 6 throws
            // IllegalArgumentException.
            require(valueIndex == index + 1) {
                "Value must follow key in a map, index for key: $index, returned index for value: $valueIndex"
            }
        } else {
            valueIndex = index + 1
        }

        // A new key, or a value descriptor whose e() is yg7, decodes with null as the last
        // argument. Otherwise the result of c56.g on the key and builder is passed in. Either way
        // the decoded value overwrites the builder entry, so a repeated key keeps the last decoded
        // value.
        if (!builder.containsKey(absKey) || valueSerializer.descriptor.e() is yg7) {
            builder[absKey] = decoder.C(
                descriptor,
                valueIndex,
                valueSerializer,
                null
            )
        } else {
            builder[absKey] = decoder.C(descriptor, valueIndex, valueSerializer,
                c56.g(absKey, builder)
            )

        }
    }

    override fun serialize(encoder: h52, value: Collection) {
        d(value)
        val desc = descriptor
        val composite = encoder.y(desc)
        val iterator = c(value)
        // The index counts elements, not entries, and advances twice per entry.
        var index = 0
        while (iterator.hasNext()) {
            val entry = iterator.next() as Map.Entry<Key, Value>
            val key = entry.key
            val v = entry.value
            composite.o(descriptor, index++, keySerializer, key)
            composite.o(descriptor, index++, valueSerializer, v)
        }
        composite.c(desc)
    }


}
