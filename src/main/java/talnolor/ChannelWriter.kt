/*
 * Writes each incoming buffer to a file channel while capping the total at contentLength, keeping
 * the running count of written bytes in a LongRef that every call reads and advances.
 */
package talnolor

import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class ChannelWriter(
    private val contentLength: Long,
    private val endOfBytesInStream: Ref.LongRef,
    private val destinationChannel: FileChannel
) : Lambda<Unit>(1), (ByteBuffer) -> Unit {

    override fun invoke(buffer: ByteBuffer) {
        val remainingStreamSize = contentLength - endOfBytesInStream.element

        // write at most the bytes still missing up to contentLength
        if (remainingStreamSize < buffer.remaining()) {
            val originalLimit = buffer.limit()
            // Example: contentLength 100, 90 already written, 25 bytes remaining: the limit
            // shrinks to position plus 10, those 10 go out, and restoring the limit leaves 15
            // bytes unread.
            buffer.limit(buffer.position() + remainingStreamSize.toInt())
            // FileChannel.write may write fewer bytes than remain, so the loop runs until the
            // buffer is drained.
            while (buffer.hasRemaining()) {
                destinationChannel.write(buffer)
            }
            buffer.limit(originalLimit)
            endOfBytesInStream.element += remainingStreamSize
        } else {
            var copied = 0L
            while (buffer.hasRemaining()) {
                copied += destinationChannel.write(buffer)
            }
            endOfBytesInStream.element += copied
        }
    }
}
