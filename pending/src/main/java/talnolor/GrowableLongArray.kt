/*
 * Wraps a LongArray whose logical size is the initial data length; construction grows the buffer
 * to at least 10 slots, and toArray copies back only size elements.
 */
package talnolor

import kotlin.math.max

internal class GrowableLongArray(
    bufferWithData: LongArray,
) : GrowableArray<LongArray>() {

    private var buffer = bufferWithData
    private var size = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    public override fun toArray(): LongArray = buffer.copyOf(size)

    public override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            // Buffer 10 with capacity 12 grows to 20; with capacity 25 it grows to 25.
            val newSize = max(buffer.size * 2, capacity)
            buffer = buffer.copyOf(newSize)
        }
    }

    public override fun size(): Int = size
}
