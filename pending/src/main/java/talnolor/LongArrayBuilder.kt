/*
 * Wraps a ULongArray as a growable buffer whose position starts at the array's size, growing on
 * demand and copying out only the filled prefix.
 */
package talnolor

import talnolor.sg7

internal class LongArrayBuilder(bufferWithData: ULongArray) : sg7<ULongArray>() {
    private var storage = bufferWithData
    private var position = bufferWithData.size

    init {
        b(10)
    }

    override fun a(): ULongArray = storage.copyOf(position)

    override fun d() = position

    override fun b(requiredCapacity: Int) {
        if (storage.size < requiredCapacity) {
            // Example: size 4, required 10 gives max(10, 8) = 10.
            val resultSize = requiredCapacity.coerceAtLeast(storage.size * 2)

            storage = storage.copyOf(resultSize)
        }
    }
}
