package talnolor

import java.util.zip.GZIPInputStream

object GzipUtils {
    /** The bytes of gzip data unpacked. */
    @JvmStatic
    fun decompress(bytes: ByteArray): ByteArray = GZIPInputStream(bytes.inputStream()).use { it.readBytes() }
}
