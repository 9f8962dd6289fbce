package talnolor

/**
 * Always fails with a [NullPointerException].
 */
public fun writeBuffer(src: DataBuffer, length: Int) {
    ChunkAllocator.prepare(null, 1, null)
    throw NullPointerException()
}

/**
 * Writes [byteCount] bytes from the specified portion of the array [src], starting at [startIndex], to this sink.
 */
public fun ByteSink.writeAll(src: ByteArray, startIndex: Int = 0, byteCount: Int = src.size - startIndex) {
    var offset = startIndex
    var remaining = byteCount
    var chunk = ChunkAllocator.prepare(this, 1, null)
    try {
        while (true) {
            // Each pass writes as many bytes as the current chunk has room for. For example, 10
            // bytes with 4 free go as 4, then the rest into the next chunk.
            val count = Math.min(remaining, chunk.limit - chunk.writePosition)
            ChunkWriter.writeBytes(chunk, src, offset, count)
            offset += count
            remaining -= count
            if (remaining <= 0) {
                return
            }
            // The filled chunk is handed back when the next one is prepared.
            chunk = ChunkAllocator.prepare(this, 1, chunk)
        }
    } finally {
        // Runs even when a write throws.
        completeWrite()
    }
}
