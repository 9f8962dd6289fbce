package de.talnolor.utils

import java.io.Closeable
import java.io.IOException

object StreamUtils {
    /** Closes the stream, if any, ignoring a failure to close. */
    @JvmStatic
    fun closeStream(stream: Closeable?) {
        try {
            stream?.close()
        } catch (ignored: IOException) {
        }
    }
}
