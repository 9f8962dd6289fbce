/*
 * Computes SHA digests and HMAC values and returns them as hex text through ConvertUtils. It also
 * recognizes which SHA variant a hex string came from by its length. The String overloads encode
 * with UTF-8 and pass their bytes to getHash or getHmacHash, which do the work. Failures are
 * logged with LogCat and turned into an empty string instead of being thrown, so callers must
 * treat an empty result as an error.
 */
package de.rendavia.mticket.crypto

import de.rendavia.mticket.common.ConvertUtils
import de.rendavia.mticket.common.LogCat
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object HashAlgorithms {
    const val ALGO_SHA1 = "SHA-1"
    const val ALGO_SHA256 = "SHA-256"
    const val ALGO_SHA384 = "SHA-384"
    const val ALGO_SHA512 = "SHA-512"
    const val ALGO_HMACSHA512 = "HmacSHA512"

    private const val TAG = "HashAlgorithms"

    /**
     * Each SHA variant has a fixed digest size, so the hex length alone decides the match: 20
     * bytes give 40 digits, 32 give 64, 48 give 96 and 64 give 128. The anchors require the whole
     * string to match, so a 41-digit value gives null, and so does null input.
     */
    @JvmStatic
    fun detectShaHashAlgo(value: String?): String? {
        return value?.let {
            when {
                Pattern.compile("^[a-f0-9]{40}$", Pattern.CASE_INSENSITIVE).matcher(it).find() -> ALGO_SHA1
                Pattern.compile("^[a-f0-9]{64}$", Pattern.CASE_INSENSITIVE).matcher(it).find() -> ALGO_SHA256
                Pattern.compile("^[a-f0-9]{96}$", Pattern.CASE_INSENSITIVE).matcher(it).find() -> ALGO_SHA384
                Pattern.compile("^[a-f0-9]{128}$", Pattern.CASE_INSENSITIVE).matcher(it).find() -> ALGO_SHA512
                else -> null
            }
        }
    }

    /**
     * A null algorithm is replaced by a name no provider knows, so the call ends in
     * NoSuchAlgorithmException and an empty result.
     */
    @JvmStatic
    fun getHash(algorithm: String?, value: ByteArray): String {
        return try {
            MessageDigest.getInstance(algorithm ?: "unknown").apply {
                update(value)
            }.digest().let {
                ConvertUtils.convertByteArrayToHexString(it)
            }
        } catch (e: NoSuchAlgorithmException) {
            LogCat.e(TAG, "NoSuchAlgorithmException in getSha512(): ${e.message}")
            ""
        }
    }

    @JvmStatic
    fun getHmacHash(algorithm: String?, message: ByteArray?, key: ByteArray?): String {
        return try {
            val secretKey = SecretKeySpec(key, algorithm)
            val hmacSha512: Mac = Mac.getInstance(algorithm).apply {
                init(secretKey)
            }
            val bytes: ByteArray = hmacSha512.doFinal(message)
            ConvertUtils.convertByteArrayToHexString(bytes)
        } catch (e: IllegalArgumentException) {
            LogCat.e(TAG, "IllegalArgumentException in getHmacHash(): ${e.message}")
            ""
        } catch (e: NoSuchAlgorithmException) {
            LogCat.e(TAG, "NoSuchAlgorithmException in getHmacHash(): ${e.message}")
            ""
        } catch (e: InvalidKeyException) {
            LogCat.e(TAG, "InvalidKeyException in getHmacHash(): ${e.message}")
            ""
        } catch (e: IllegalStateException) {
            LogCat.e(TAG, "IllegalStateException in getHmacHash(): ${e.message}")
            ""
        }
    }

    /**
     * A null message or key becomes an empty string. An empty key makes SecretKeySpec throw
     * IllegalArgumentException, so getHmacSha512(msg, null) returns an empty string.
     */
    @JvmStatic
    fun getHmacSha512(message: String?, key: String?): String {
        return getHmacHash(
                ALGO_HMACSHA512,
                (message ?: "").toByteArray(),
                (key ?: "").toByteArray()
        )
    }

    @JvmStatic
    fun getSha1(value: String): String {
        return getHash(ALGO_SHA1, value.toByteArray())
    }

    @JvmStatic
    fun getSha512(value: ByteArray): String {
        return getHash(ALGO_SHA512, value)
    }

    @JvmStatic
    fun getSha512(value: String): String {
        return getSha512(value.toByteArray())
    }

}
