/*
 * Copies exactly destination.remaining() bytes, taken from an absolute offset of this buffer, and
 * advances only the destination's position.
 */
package talnolor

import java.nio.ByteBuffer

/**
 * Copies bytes starting at [offset] of this buffer until [destination] is full.
 */
fun ByteBuffer.copyTo(destination: ByteBuffer, offset: Int) {
    val size = destination.remaining()
    if (hasArray() && !isReadOnly && destination.hasArray() && !destination.isReadOnly) {
        val position = destination.position()
        System.arraycopy(array(), arrayOffset() + offset, destination.array(), destination.arrayOffset() + position, size)
        destination.position(position + size)
    } else {
        val duplicate = duplicate()
        // For offset 4 and 10 bytes remaining, the duplicate spans indices 4 until 14, so this
        // buffer's own position and limit stay unchanged.
        duplicate.limit(size + offset)
        duplicate.position(offset)
        destination.put(duplicate)
    }
}
