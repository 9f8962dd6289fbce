/*
 * Grows a float buffer seeded with existing data: ensureCapacity at least doubles it (a 4-slot
 * seed becomes 10 slots on init), and build copies out the first size values.
 */
package talnolor

import kotlin.math.max

internal class FloatArrayBuilder(bufferWithData: FloatArray) : PrimitiveArrayBuilder<FloatArray>() {
    private var buffer: FloatArray = bufferWithData
    override var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun build(): FloatArray = buffer.copyOf(size)

    override fun ensureCapacity(capacity: Int) {
        if (buffer.size < capacity) {
            buffer = buffer.copyOf(newSize = max(capacity, buffer.size * 2))
        }
    }
}
