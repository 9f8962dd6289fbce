/*
 * Copies up to limit bytes into the given channel, then closes that destination and returns the
 * number of bytes copied.
 */
package talnolor

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.copyTo

suspend fun ByteReadChannel.copyAndClose(channel: ByteWriteChannel, limit: Long): Long {
    val copied = copyTo(channel, limit = limit)

    channel.close()

    return copied
}
