/*
 * Copies bytes from this source channel into a file channel until a byte limit is reached or the
 * source closes, and returns the count.
 */
package talnolor

import java.nio.channels.FileChannel
import java.nio.channels.SelectableChannel
import kotlin.jvm.internal.Ref

public suspend fun SourceByteChannel.copyBytesUpTo(
    channel: FileChannel,
    limit: Long,
): Long {
    require(limit >= 0) { "Limit shouldn't be negative: $limit" }
    // Only a selectable channel in non-blocking mode fails this check.
    require(((channel as? SelectableChannel)?.isBlocking != false)) { "Non-blocking channels are not supported" }

    if (isClosedForRead) {
        @Suppress("DEPRECATION")
        closedCause?.let { throw it }
        return 0
    }

    val counter = Ref.LongRef()
    val writeToChannel = ChannelWriter(limit, counter, channel)

    // The writer shares counter with this loop, and a limit of 0 skips reading entirely.
    while (counter.element < limit) {
        read(0, writeToChannel)
        if (isClosedForRead) break
    }

    @Suppress("DEPRECATION")
    closedCause?.let { throw it }
    return counter.element
}
