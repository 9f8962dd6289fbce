package unnamed

import android.content.Context
import android.util.Base64
import com.google.gson.JsonObject
import de.cydenor.etmo.api.Motics
import de.cydenor.etmo.api.MoticsEnvironment
import de.cydenor.etmo.api.RuntimeInformation
import de.cydenor.etmo.api.SignedObject
import de.cydenor.etmo.api.error.AndroidKeyStoreException
import de.cydenor.etmo.api.error.BusyException
import de.cydenor.etmo.api.error.CertificateNotAvailableException
import de.cydenor.etmo.api.error.MoticsError
import de.cydenor.etmo.api.error.NotRegisteredException
import de.cydenor.etmo.api.listener.RegisterListener
import de.cydenor.etmo.api.listener.RequestCertificateListener
import de.cydenor.etmo.api.listener.ResetListener
import de.cydenor.etmo.network.NetworkClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.security.GeneralSecurityException
import java.security.Signature
import java.util.Date

/**
 * [Motics] of one organisation: registers the device (challenge, key attestation, certificate)
 * with the motics server and signs data with the attested key. Listeners are called in
 * [coroutineScope].
 */
class MoticsImpl(
    private val orgId: Int,
    private val coroutineScope: CoroutineScope,
    environment: MoticsEnvironment,
    private val storageHandler: StorageHandler,
    runtimeInformation: RuntimeInformation
) : Motics {

    private val keyHandler = storageHandler.keyHandler
    private val networkClient: NetworkClient
    @Volatile
    private var busy = false

    init {
        storageHandler.orgId = orgId
        networkClient = NetworkClient(keyHandler, storageHandler, environment, runtimeInformation)
    }

    override fun register(context: Context, listener: RegisterListener) {
        busy = true
        coroutineScope.launch {
            val error = registerDevice()
            busy = false
            if (error == null) listener.onRegistered() else listener.onError(error)
        }
    }

    private suspend fun registerDevice(): MoticsError? {
        val (challenge, challengeError) = networkClient.getChallengeAsync().await()
        if (challengeError != null) {
            return challengeError
        }
        val alias = storageHandler.alias
        val chain = try {
            keyHandler.createAttestationChain(alias, challenge!!)
        } catch (e: GeneralSecurityException) {
            return toMoticsError(AndroidKeyStoreException(e.message))
        }
        val attestationError = networkClient.performAttestationAsync(chain, orgId, alias).await().second
        if (attestationError != null) {
            return attestationError
        }
        return networkClient.requestCertificateAsync(orgId, null).await().second
    }

    override fun isRegistered(): Boolean = storageHandler.sceId != null

    override fun getCertificateExpirationTime(): Date? = storageHandler.certificateExpiry?.let { Date(it) }

    override fun getCertificate(): String? {
        if (!isRegistered()) {
            throw NotRegisteredException()
        }
        return storageHandler.certificate
    }

    override fun getOrgId(): Int = orgId

    override fun requestCertificate(orgId: Int?, listener: RequestCertificateListener) {
        busy = true
        coroutineScope.launch {
            val (certificate, error) = networkClient.requestCertificateAsync(orgId ?: this@MoticsImpl.orgId, null).await()
            busy = false
            if (certificate != null) listener.onCertificate(certificate) else listener.onError(error!!)
        }
    }

    override fun signData(data: ByteArray): SignedObject {
        if (busy) {
            throw BusyException()
        }
        if (!isRegistered()) {
            throw NotRegisteredException()
        }
        val certificate = storageHandler.certificate ?: throw CertificateNotAvailableException()
        val signature = try {
            Signature.getInstance("SHA256WITHECDSA").run {
                initSign(keyHandler.getKeyPair(storageHandler.alias).private)
                update(data)
                sign()
            }
        } catch (e: GeneralSecurityException) {
            throw AndroidKeyStoreException(e.message)
        }
        return SignedObject(data, signature, certificate)
    }

    override fun reset(listener: ResetListener) {
        if (!isRegistered()) {
            throw NotRegisteredException()
        }
        coroutineScope.launch {
            val error = networkClient.resetAsync(orgId).await()
            if (error == null) listener.onReset() else listener.onError(error)
        }
    }

    /**
     * The log file signed with the device key, as JSON: name, content and signature in Base64,
     * the key when given, and the certificate.
     */
    override fun getEticoreCopyProtectionContainer(logFileName: ByteArray, logFileContent: ByteArray, key: Short?): ByteArray {
        val signed = signData(logFileName + logFileContent)
        val container = JsonObject().apply {
            addProperty("name", Base64.encodeToString(logFileName, Base64.NO_WRAP))
            addProperty("content", Base64.encodeToString(logFileContent, Base64.NO_WRAP))
            key?.let { addProperty("key", it) }
            addProperty("signature", Base64.encodeToString(signed.signature, Base64.NO_WRAP))
            addProperty("certificate", signed.certificate)
        }
        return container.toString().toByteArray(Charsets.UTF_8)
    }
}
