package talnolor

import java.io.InputStream

// Copies the stream into the writer's channel; on failure the channel is closed with the cause
suspend fun nna.copyFrom(pool: kt6<ByteArray>, stream: InputStream) {
    // The buffer goes back to the pool and the stream is closed on both success and failure.
    val temp = pool.y()
    try {
        while (true) {
            val rc = stream.read(temp, 0, temp.size)
            if (rc < 0) break
            // Zero-byte reads are skipped; only a negative count ends the loop.
            if (rc != 0) {
                b().r(temp, rc)
            }
        }
    } catch (cause: Throwable) {
        b().c(cause)
    } finally {
        pool.z0(temp)
        stream.close()
    }
}
