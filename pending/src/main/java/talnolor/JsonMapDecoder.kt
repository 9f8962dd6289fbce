/*
 * Decodes a JsonObject as a map by walking its entries as alternating elements: even indices yield
 * the key as a primitive, odd ones the value under that key.
 */
package talnolor

internal class JsonMapDecoder(json: Json, private val map: JsonObject) : JsonObjectDecoder(json, map, null as String?, null) {
    private val keys = map.keys.toList()
    /**
     * Each key contributes two elements, key then value; e.g. 3 keys give 6 elements, indices 0 to
     * 5.
     */
    private val elementCount = keys.size * 2
    private var index = -1
    override fun elementName(descriptor: SerialDescriptor, i: Int): String {
        // Elements 2k and 2k+1 share key k, e.g. 4 and 5 both name keys[2].
        return keys[i / 2]
    }

    override fun currentElement(tag: String): JsonElement {
        // The parity of index, as last returned by decodeElementIndex, picks key or value: at
        // index 3 the value under keys[1] is returned.
        return if (index % 2 == 0) JsonPrimitives.of(tag) else JsonLookups.valueOf(tag, map) as JsonElement
    }

    override fun rootElement(): JsonElement {
        return map
    }

    override fun endStructure(descriptor: SerialDescriptor) {}
    override fun rootObject(): JsonObject {
        return map
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // Returns -1 after the last element, so an empty object ends immediately.
        return if (index < elementCount - 1) ++index else -1
    }
}
