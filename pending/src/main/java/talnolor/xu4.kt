/*
 * Adapts an `InputStream` into an `lu8` source whose `c()` returns the given timeout and whose
 * `close()` closes the stream. Each `x` call first calls `timeout.f()`. It then takes a tail
 * segment from the sink with `b0(1)` and reads directly into that segment's array at offset `c`.
 * Finally it advances the segment's `c` and the sink's `f` by the count read.
 */
package talnolor

import java.io.IOException
import java.io.InputStream

class xu4(private val input: InputStream, private val timeout: ns9) : lu8 {

    override fun c(): ns9 = timeout

    override fun close() {
        input.close()
    }

    override fun toString(): String = "source($input)"

    /**
     * One call reads at most byteCount bytes, and no more than the free space of one tail segment.
     */
    override fun x(sink: fz, byteCount: Long): Long {
        // A zero request returns before the timeout or the sink is touched.
        if (byteCount == 0L) return 0
        return try {
            timeout.f()
            val tail: qd8 = sink.b0(1)
            // The free space is 8192 minus the tail's write offset `c`. For example, with `c` =
            // 8000 and `byteCount` = 1000, at most 192 bytes are read.
            val maxToCopy = Math.min(byteCount, (8192 - tail.c).toLong()).toInt()
            val bytesRead: Int = input.read(tail.a, tail.c, maxToCopy)
            if (bytesRead == -1) {
                 // At end of stream, a tail holding no bytes (`b` equals `c`) is taken off the
                 // sink via `tail.a()` and passed to `sd8.a`.
                 if (tail.b == tail.c) {
                    sink.b = tail.a()
                    sd8.a(tail)
                }
                return -1
            }
            tail.c += bytesRead
            sink.f += bytesRead.toLong()
            bytesRead.toLong()
        } catch (e: AssertionError) {
            // `AssertionError`s that `r01.d` accepts become `IOException`s, and others propagate
            // unchanged.
            if (r01.d(e)) throw IOException(e) else throw e
        }
    }
}
