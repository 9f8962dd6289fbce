/*
 * Hashes text with a named MessageDigest algorithm and writes the digest as lowercase hex, two
 * digits per byte.
 */
package de.talnolor.utils

import java.security.MessageDigest

/**
 * Hex digests of texts, as request checksums use them.
 */
object EncryptionUtils {
    /**
     * Null hashes as empty text.
     */
    @JvmStatic
    fun md5(text: String?): String = sha("MD5", text ?: "", "UTF-8")

    @JvmStatic
    fun sha(algorithm: String, text: String, charset: String): String =
        hex(MessageDigest.getInstance(algorithm).digest(text.toByteArray(charset(charset))))

    @JvmStatic
    fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
