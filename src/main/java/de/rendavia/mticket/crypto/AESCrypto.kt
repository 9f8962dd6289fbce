/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 without line breaks. The two methods mirror each other: encrypt turns UTF-8 bytes into
 * cipher bytes and then Base64, and decrypt undoes those steps in reverse order. Both take key and
 * IV from the same CryptoKey bytes, so a value only decrypts with the key that encrypted it.
 * Neither keeps state between calls, and on a caught crypto exception each returns its input
 * unchanged.
 */
package de.rendavia.mticket.crypto

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESCrypto {

    private const val ALGORITHM = "AES"
    private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS5PADDING"
    private const val ENCODING = "UTF-8"

    /**
     * Null input gives null output. Two failures are not among the caught exceptions and so reach
     * the caller: a key shorter than 16 bytes makes slice throw, and malformed Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    fun decrypt(cryptedValue: String?, cryptoKey: CryptoKey): String? {
        if (cryptedValue == null)
            return null

        try {
            // the first 16 key bytes serve as both AES key and IV
            val secretKey = cryptoKey.getKey().slice(0..15).toByteArray().let {
                SecretKeySpec(it, ALGORITHM) to IvParameterSpec(it)
            }

            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                init(Cipher.DECRYPT_MODE, secretKey.first, secretKey.second)
            }

            val decryptedBytes = cipher.doFinal(Base64.decode(cryptedValue, Base64.NO_WRAP))
            // Kotlin's String(ByteArray) decodes as UTF-8, which matches the charset encrypt uses.
            return String(decryptedBytes)
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        }
        // Reached only when a caught exception ended the try block, so the caller gets the Base64
        // text back unchanged rather than null.
        return cryptedValue
    }


    fun encrypt(uncryptedValue: String?, cryptoKey: CryptoKey): String? {
        if (uncryptedValue == null)
            return null

        try {
            // the first 16 key bytes serve as both AES key and IV
            val secretKey = cryptoKey.getKey().slice(0..15).toByteArray().let {
                SecretKeySpec(it, ALGORITHM) to IvParameterSpec(it)
            }

            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                init(Cipher.ENCRYPT_MODE, secretKey.first, secretKey.second)
            }

            val encryptedBytes = cipher.doFinal(uncryptedValue.toByteArray(Charset.forName(ENCODING)))
            // PKCS5 padding always adds 1 to 16 bytes. A 5-byte input becomes one 16-byte block
            // and 24 Base64 characters, while a 16-byte input becomes 32 bytes and 44 characters.
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        }
        return uncryptedValue
    }


}
