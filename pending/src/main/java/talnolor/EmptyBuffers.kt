/*
 * Holds a shared zero-capacity ByteBuffer and a BufferHolder built with 0.
 */
package talnolor

import java.nio.ByteBuffer

object EmptyBuffers {
    val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0)
    val emptyHolder = BufferHolder(0)
}
