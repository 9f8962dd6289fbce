/*
 * Serializes UShortArray values with kotlinx.serialization. Each element is written as a signed
 * Short, and each decoded Short is turned back into a UShort. Decoded elements are collected in a
 * growable UShortArrayBuilder.
 */
package talnolor

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.UShortArrayBuilder

@OptIn(ExperimentalUnsignedTypes::class)
object UShortArraySerializer : PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(
    UShort.serializer()
) {
    override fun UShortArray.collectionSize(): Int = size
    override fun UShortArray.toBuilder(): UShortArrayBuilder = UShortArrayBuilder(this)
    override fun empty(): UShortArray = UShortArray(0)
    override fun writeContent(encoder: CompositeEncoder, content: UShortArray, size: Int) {
        // Each element's bits are written unchanged as a Short, so 65535u goes out as -1.
        for (i in 0 until size) encoder.encodeInlineElement(descriptor, i).encodeShort(content[i].toShort())
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeInlineElement(descriptor, index).decodeShort()
        // Grows the buffer first so the write at position stays in bounds; values are appended in
        // decode order.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value.toUShort()
    }
}
