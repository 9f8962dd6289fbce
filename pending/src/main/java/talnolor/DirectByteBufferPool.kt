/*
 * Supplies direct ByteBuffers of one fixed capacity to the pooling base class, resets them to
 * empty and big-endian, and rejects heap buffers or buffers of another size.
 */
package talnolor

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class DirectByteBufferPool(bufferSize: Int, private val capacity: Int) : ObjectPool2<ByteBuffer>(bufferSize) {
    override fun clearInstance(instance: ByteBuffer): ByteBuffer {
        (instance as Buffer).clear()
        instance.order(ByteOrder.BIG_ENDIAN)
        return instance
    }

    override fun produceInstance(): ByteBuffer {
        return ByteBuffer.allocateDirect(capacity)
    }

    override fun validateInstance(instance: ByteBuffer) {
        check(instance.capacity() == capacity)
        check(instance.isDirect)
    }
}
