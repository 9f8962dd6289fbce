/*
 * Holds an IV and ciphertext pair as byte arrays, with fixed JSON field names, and can be
 * Java-serialized. Equality and hash go by the bytes in the arrays, so two instances with equal
 * bytes match.
 */
package de.cydenor.etmo

import java.io.Serializable

import com.google.gson.annotations.SerializedName

// This data class is used internally for (de)serialization
data class EncryptedData (
    @SerializedName("ivBytes") val ivBytes: ByteArray,
    @SerializedName("encryptedBytes") val encryptedBytes: ByteArray
) : Serializable {

    /**
     * Arrays compare by reference by default, so each field's contents are compared here instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EncryptedData

        if (!ivBytes.contentEquals(other.ivBytes)) return false
        if (!encryptedBytes.contentEquals(other.encryptedBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ivBytes.contentHashCode()
        result = 31 * result + encryptedBytes.contentHashCode()
        return result
    }
}
