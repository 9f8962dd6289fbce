/*
 * Talks to a remote attestation service through Retrofit. Each public call runs in
 * GlobalScope.async on Dispatchers.Default, catches exceptions and hands back a Deferred that
 * carries either a result or a MoticsError. Signed requests build a JSON payload with
 * PayloadBuilder and sign it with ECDSA over SHA-256 using a key held by keyHandler. They then
 * send the payload together with the Base64 signature as an SceRequestBody. storageHandler is the
 * shared state: it supplies sceId, the current and pending aliases and the rejection flag, and it
 * stores what the server returns. rotateKeysAsync chains the other calls: a challenge, then
 * attestation of the pending key signed with the old one, then the alias swap.
 */
package de.cydenor.etmo.network

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import de.cydenor.etmo.api.MoticsEnvironment
import de.cydenor.etmo.api.RuntimeInformation
import de.cydenor.etmo.api.error.AndroidKeyStoreException
import de.cydenor.etmo.api.error.ErrorName
import de.cydenor.etmo.api.error.MoticsError
import de.cydenor.etmo.network.request.SceRequestBody
import de.cydenor.etmo.network.response.PerformAttestationResponse
import de.cydenor.etmo.network.response.RequestCertificateResponse
import kotlin.Pair
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.CertificatePinner
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.Signature
import unnamed.KeyHandler
import unnamed.StorageHandler
import unnamed.toMoticsError

/**
 * When runtimeInformation is null, attestation requests carry no sceAttestationData at all.
 */
class NetworkClient(
    private val keyHandler: KeyHandler,
    private val storageHandler: StorageHandler,
    private val environment: MoticsEnvironment,
    private val runtimeInformation: RuntimeInformation?
) {

    companion object {
        /**
         * The scope sent in every challenge request.
         */
        private const val ATTESTATION_SCOPE= "ATTESTATION"
    }

    /**
     * Declared before requestService, so it is already initialised when buildService hands it to
     * the converter factory during construction.
     */
    private val gson = Gson()
    /**
     * Built once in the constructor, so the base URL and certificate pin are fixed for the
     * client's lifetime.
     */
    private val requestService: RequestService = buildService()

    /**
     * The system property, when set, overrides both environments. The returned URL must end in "/"
     * because Retrofit rejects base URLs that lack the trailing slash.
     */
    private fun getBaseUrl(environment: MoticsEnvironment): String {
        // A run on this machine points the client at the local stand-in with this setting.
        System.getProperty("de.cydenor.etmo.base_url")?.let { return it }
        // The when is an expression returned directly, so a new MoticsEnvironment constant needs
        // its own branch here or the code will not compile.
        return when (environment) {
            MoticsEnvironment.PROD -> "https://api.prod.service.example/v1sce/"
            MoticsEnvironment.TEST -> "https://api.test.service.example/v1sce/"
        }
    }

    /**
     * Builds the OkHttp client, pinned only for https URLs, and layers Retrofit with the shared
     * Gson converter on top.
     */
    private fun buildService(): RequestService {
        val baseUrl = getBaseUrl(environment)
        val clientBuilder = OkHttpClient.Builder()
        // the pinned host is the base URL without scheme and API path
        var host = baseUrl
        if (host.startsWith("https://")) {
            host = host.replace("https://", "")
        }
        if (host.contains("/v1sce/")) {
            host = host.replace("/v1sce/", "")
        }
        // Pins apply to TLS only; a plain http stand-in URL has no host pattern to pin.
        if (baseUrl.startsWith("https://")) {
        // OkHttp fails any TLS connection to this host whose certificate chain has no public key
        // matching this single SHA-256 pin.
        val certificatePinner = CertificatePinner.Builder()
            .add(
                host,
                "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI="
            )
            .build()
        clientBuilder.certificatePinner(certificatePinner)
        }
        val client = clientBuilder.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(RequestService::class.java)
    }

    /**
     * Signs the payload's UTF-8 bytes with the private key under keyAlias and returns the
     * signature as single-line Base64. Every failure, including a missing key, surfaces as
     * AndroidKeyStoreException carrying the original message.
     */
    private fun getSignedPayload(payload: String, keyAlias: String): String {
        val dataToSign = payload.toByteArray()
        // Locking on keyHandler serialises key access across the async calls, which may run
        // concurrently on Dispatchers.Default.
        val signature = synchronized(keyHandler) {
            try {
                Signature.getInstance("SHA256WITHECDSA").run {
                    initSign(keyHandler.getKeyPair(keyAlias).private)
                    update(dataToSign)
                    sign()
                }
            } catch (e: Exception) {
                throw AndroidKeyStoreException(e.message)
            }
        }
        return Base64.encodeToString(signature, Base64.NO_WRAP)
    }

    /**
     * Exactly one side of the returned pair is non-null. The nonce bytes become the challenge that
     * rotateKeysAsync passes to createAttestationChain.
     */
    fun getChallengeAsync(): Deferred<Pair<ByteArray?, MoticsError?>> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                val requestBody = JsonObject().apply {
                    add("scope", JsonPrimitive(ATTESTATION_SCOPE))
                }

                val response = requestService.generateChallenge(requestBody)

                // The nonce text is turned into UTF-8 bytes as is; it is not decoded first.
                Pair(response.nonce.toByteArray(), null)
            } catch (e: Exception) {
                Pair(null, toMoticsError(e))
            }
        }
    }

    /**
     * Returns the sceId issued for the attested key, or an error. Once the persistent
     * software-error flag is set, every call is refused with DeviceRejected 406 before any request
     * is made.
     */
    fun performAttestationAsync(
        certificateChain: String,
        orgId: Int,
        alias: String
    ): Deferred<Pair<String?, MoticsError?>> {
        return GlobalScope.async(Dispatchers.Default) {
            // This flag is written only in the 403 handler below, and nothing in this class resets
            // it.
            val softwareError = storageHandler.sharedPreferences
                .getBoolean("security_level_software_error", false)
            StorageHandler.logV("getSecurityLevelSoftwareError ($softwareError)")
            if (softwareError) {
                return@async Pair(
                    null, MoticsError(
                        ErrorName.DeviceRejected,
                        406
                    )
                )
            }
            try {
                val sceId = storageHandler.sceId
                val alreadyRejected = storageHandler.isAlreadyRejected
                val requestBodyBuilder = PayloadBuilder()
                // Null runtime fields become JsonNull, so all three keys are present even when
                // their values are unknown.
                val sceAttestationJson = JsonObject().apply {
                    runtimeInformation?.apply {
                        add("osVersion", androidVersionRelease?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                        add("deviceModel", deviceModel?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                        add("buildDisplay", buildDisplay?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                    }
                }
                requestBodyBuilder.addProperty("ownerId", orgId)
                requestBodyBuilder.addProperty("attestationChain", certificateChain)
                requestBodyBuilder.addProperty("alreadyRejected", alreadyRejected)
                if (runtimeInformation != null) {
                    requestBodyBuilder.addProperty("sceAttestationData", sceAttestationJson)
                }
                // sceId is added only once one is stored, so the first attestation goes out
                // without it.
                requestBodyBuilder.addTimestamp()
                if (sceId != null) {
                    requestBodyBuilder.addProperty("sceId", sceId)
                }
                val payload = requestBodyBuilder.build()
                // The signature uses the caller's alias, which during rotation is the old key
                // rather than the key being attested.
                val requestBody = SceRequestBody(
                    payload, getSignedPayload(payload, alias)
                )
                val response: PerformAttestationResponse =
                    requestService.postAndroidKeyAttestation(requestBody)
                // A missing or empty sceId counts as failure even when the call itself succeeded.
                // For example, httpStatusCode 500 yields MoticsError(Unknown, 500), while 403
                // yields DeviceRejected.
                if (response.sceId.isNullOrEmpty()) {
                    val error: MoticsError
                    val statusCode = response.httpStatusCode
                    if (statusCode == 403) {
                        error = MoticsError(
                            ErrorName.DeviceRejected,
                            403
                        )
                    } else {
                        error = MoticsError(
                            ErrorName.Unknown,
                            statusCode
                        )
                    }

                    // The stored flag is sent as alreadyRejected in the next attestation payload.
                    if (error.name == ErrorName.DeviceRejected) {
                        storageHandler.isAlreadyRejected = (true)
                    }
                    return@async Pair(null, error)
                }
                // On success the rejection flag is cleared before the new sceId is persisted.
                storageHandler.isAlreadyRejected = (false)
                storageHandler.storeSceId(response.sceId)
                Pair(response.sceId, null)
            } catch (e: Exception) {
                // Retrofit throws HttpException for non-2xx responses. A 403 whose
                // keyHandler.securityLevel is below 1 also sets the persistent flag and reports
                // 406 instead of 403.
                if (e is HttpException && e.code() == 403) {
                    storageHandler.isAlreadyRejected = (true)
                    if (keyHandler.securityLevel < 1) {
                        storageHandler.sharedPreferences.edit().putBoolean(
                            "security_level_software_error", true
                        ).apply()
                        return@async Pair(
                            null, MoticsError(
                                ErrorName.DeviceRejected,
                                406
                            )
                        )
                    }
                    return@async Pair(
                        null, MoticsError(
                            ErrorName.DeviceRejected,
                            403
                        )
                    )
                }
                return@async Pair(null, toMoticsError(e))
            }
        }
    }

    /**
     * Signs with the current alias and sends maxCertificateAge only when it is given. An empty
     * cert returns an Unknown error and stores nothing.
     */
    fun requestCertificateAsync(
        orgId: Int,
        maxCertificateAge: Int?
    ): Deferred<Pair<String?, MoticsError?>> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                val requestBody = PayloadBuilder()
                val sceId = storageHandler.sceId
                requestBody.addProperty("ownerId", orgId)
                requestBody.addTimestamp()
                if (sceId != null) {
                    requestBody.addProperty("sceId", sceId)
                }
                if (maxCertificateAge != null) {
                    requestBody.addProperty("maxCertificateAge", maxCertificateAge)
                }

                val payload = requestBody.build()
                val payloadStr = SceRequestBody(
                    payload, getSignedPayload(payload, storageHandler.alias)
                )

                val response: RequestCertificateResponse =
                    requestService.requestCertificate(payloadStr)

                if (response.cert.isNullOrEmpty()) {
                    return@async Pair(null, MoticsError(ErrorName.Unknown, 3443))
                }

                // The certificate and its notAfter expiry are stored together, before the result
                // is returned.
                storageHandler.storeCertificate(response.cert)
                storageHandler.storeCertificateExpiry(response.notAfter)

                Pair(response.cert, null)
            } catch (e: Exception) {
                Pair(null, toMoticsError(e))
            }
        }
    }

    /**
     * Asks the server to revoke everything for this owner and returns null on success.
     */
    fun resetAsync(orgId: Int): Deferred<MoticsError?> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                val sceId = storageHandler.sceId
                val payloadBuilder = PayloadBuilder()
                payloadBuilder.addProperty("ownerId", orgId)
                payloadBuilder.addProperty("revoke", "all")
                payloadBuilder.addTimestamp()
                if (sceId != null) {
                    payloadBuilder.addProperty("sceId", sceId)
                }
                val payload = payloadBuilder.build()
                val requestBody = SceRequestBody(
                    payload, getSignedPayload(payload, storageHandler.alias)
                )
                requestService.revoke(requestBody)
                // Cleared only after revoke returns without throwing, so a failed call keeps the
                // sceId for a retry.
                storageHandler.sceId = null
                null
            } catch (e: Exception) {
                toMoticsError(e)
            }
        }
    }

    /**
     * A challenge error is returned as is. A null pendingAlias throws at the !! and the outer
     * catch converts it into a MoticsError.
     */
    fun rotateKeysAsync(orgId: Int): Deferred<MoticsError?> {
        return GlobalScope.async(Dispatchers.Default) {
            try {
                val getChallenge = getChallengeAsync().await()
                if (getChallenge.second != null) {
                    return@async getChallenge.second
                }

                val oldAlias = storageHandler.alias

                val pendingAlias = storageHandler.pendingAlias!!

                // any failure while attesting the pending key drops the stored certificate
                try {
                    // The pending key is attested against the fresh nonce, while
                    // performAttestationAsync signs the request with oldAlias.
                    val certificateChain: String =
                        keyHandler.createAttestationChain(pendingAlias, getChallenge.first!!)

                    val attestation = performAttestationAsync(certificateChain, orgId, oldAlias).await()
                    // This return leaves the inner try without an exception, so the stored
                    // certificate and alias stay unchanged.
                    if (attestation.second != null) {
                        return@async attestation.second
                    }

                    // The stored alias is switched before the old key is deleted, so it never
                    // names a key that has already been removed.
                    storageHandler.alias = pendingAlias
                    keyHandler.deleteKey(oldAlias)
                    null
                } catch (e: Exception) {
                    // Any exception here, including a null challenge at first!!, clears the
                    // certificate and is rethrown as AndroidKeyStoreException for the outer catch
                    // to convert.
                    storageHandler.certificate = null
                    throw AndroidKeyStoreException(e.message)
                }
            } catch (e: Exception) {
                toMoticsError(e)
            }
        }
    }
}
