package unnamed

import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import de.cydenor.etmo.EncryptedData
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

/**
 * The attestation client's stored values of one organisation ([orgId]): each is encrypted with
 * the key handler's AES key (GCM) and kept in [sharedPreferences] as Base64 of the JSON of its
 * IV and encrypted bytes.
 */
class StorageHandler {
    val keyHandler = KeyHandler()
    var initialized = false
    lateinit var sharedPreferences: SharedPreferences
    var orgId = 0

    var sceId: String?
        get() = readString("${orgId}_id")
        set(value) = writeString("${orgId}_id", value)

    var isAlreadyRejected: Boolean
        get() = readString("${orgId}_last_attestation_rejected").toBoolean()
        set(value) = writeString("${orgId}_last_attestation_rejected", value.toString())

    var certificate: String?
        get() = readString("${orgId}_certificate")
        set(value) = writeString("${orgId}_certificate", value)

    val certificateExpiry: Long?
        get() = readString("${orgId}_certificate_expiration")?.toLong()

    /** Alias of the device's signing key; the first read names it. */
    var alias: String
        get() = readString("${orgId}_alias") ?: "etmo_${orgId}_${System.currentTimeMillis()}".also { alias = it }
        set(value) = writeString("${orgId}_alias", value)

    /** Alias of a key that is to replace [alias]. */
    var pendingAlias: String?
        get() = readString("${orgId}_pending_alias")
        set(value) = writeString("${orgId}_pending_alias", value)

    fun storeSceId(sceId: String?) {
        this.sceId = sceId
    }

    fun storeCertificate(certificate: String?) {
        this.certificate = certificate
    }

    fun storeCertificateExpiry(notAfter: Long?) {
        writeString("${orgId}_certificate_expiration", notAfter?.toString())
    }

    fun clearOrg(orgId: Int) {
        val editor = sharedPreferences.edit()
        for (key in listOf("id", "certificate", "certificate_expiration", "last_attestation_rejected", "alias", "pending_alias")) {
            editor.remove("${orgId}_$key")
        }
        editor.apply()
    }

    fun encryptEnv(orgId: Int, environment: String): String {
        log("Encrypt env($environment) for org $orgId")
        return encode(environment.toByteArray(Charsets.UTF_8))
    }

    fun encode(plain: ByteArray): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyHandler.getSecretKey())
        val json = JsonHelper().toJson(EncryptedData(cipher.iv, cipher.doFinal(plain)))
        return Base64.encodeToString(json.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    }

    fun decode(value: String): ByteArray {
        val json = String(Base64.decode(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
        val data = JsonHelper().fromJson(json)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, keyHandler.getSecretKey(), GCMParameterSpec(128, data.ivBytes))
        return cipher.doFinal(data.encryptedBytes)
    }

    private fun readString(key: String): String? =
        sharedPreferences.getString(key, null)?.let { String(decode(it), Charsets.UTF_8) }

    private fun writeString(key: String, value: String?) {
        val editor = sharedPreferences.edit()
        if (value == null) {
            editor.remove(key)
        } else {
            editor.putString(key, encode(value.toByteArray(Charsets.UTF_8)))
        }
        editor.apply()
    }

    companion object {
        private const val TAG = "etmo"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"

        fun log(message: String) {
            Log.d(TAG, message)
        }

        fun logV(message: String) {
            Log.v(TAG, message)
        }
    }
}
