/*
 * Turns an HciConfig into HCI requests, sends them as JSON over a Ktor POST and decodes the reply
 * into an HciResult. Construction maps configuration strings onto enum values and throws
 * IllegalArgumentException on any unknown value. It also assigns HciGlobals.encryption before any
 * of those checks run. executeRequest checks configuration.cache first, then adds checksum and
 * identification query parameters, posts, decodes, and saves the decoded result. setCacheMode
 * decides which file name the cache load and save calls receive, so it must be called before
 * executeRequest to have any effect.
 */
package talnolor

import de.talnolor.utils.EncryptionUtils
import de.talnolor.utils.TalnolorTextUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.contentType
import io.ktor.http.withCharset
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

open class HciService(
    internal val configuration: HciConfig,
    private val httpClient: HttpClient,
) : HciServiceContract {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this global is
     * set even when a later enum lookup throws.
     */
    init {
        HciGlobals.encryption = configuration.encryption
    }

    private val protocolVersion: HciVersion = HciVersion.values().firstOrNull { it.value == configuration.hciVersion }
        ?: throw IllegalArgumentException("Illegal value: ${configuration.hciVersion}")

    /**
     * A null encryption setting yields a null encryptionType, while a non-null value that matches
     * no enum entry throws.
     */
    private val encryptionType: HciEncryption? = configuration.encryption?.let { value ->
        HciEncryption.values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("Illegal value: $value")
    }

    private val authType: HciAuthType = HciAuthType.values().firstOrNull { it.value == configuration.auth.type }
        ?: throw IllegalArgumentException("Illegal value: ${configuration.auth.type}")

    internal val clientInfo: HciClientInfo = HciClientInfo(
        HciClientType.values().firstOrNull { it.value == configuration.clientType }
            ?: throw IllegalArgumentException("Illegal value: ${configuration.clientType}"),
        HciClientVariant.values().firstOrNull { it.value == configuration.clientVariant }
            ?: throw IllegalArgumentException("Illegal value: ${configuration.clientVariant}"),
        configuration.clientId,
        configuration.clientName,
        configuration.clientOs,
        configuration.clientLayout,
        configuration.clientVersion,
    )

    internal val authorization: HciAuthorization = HciAuthorization(authType, configuration.auth.aid)

    /**
     * A value of 0 or below adds no per-request timeout, so the client's own timeout settings
     * apply.
     */
    var timeoutMillis: Long = 0

    internal var cacheReadFile: String? = null

    internal var cacheWriteFile: String? = null

    /**
     * This must follow the authorization initializer; with AID auth a null aid makes
     * requireNotNull throw IllegalArgumentException.
     */
    init {
        if (authType == HciAuthType.AID) {
            requireNotNull(authorization.aid) { "wrong configuration for authentication" }
        }
    }

    internal fun createRequest(vararg frames: HciMethodCall): HciRequest =
        HciRequest(authorization, clientInfo, configuration.ext, protocolVersion, frames.toList(), encryptionType)

    suspend fun executeRequest(request: HciRequest): HciResult {
        // On a cache hit the method returns at once, with no URL building and no network call.
        val cachedResult = configuration.cache?.load(request, cacheWriteFile)
        if (cachedResult != null) {
            return cachedResult
        }

        val json = Json.encodeToString(request)
        val urlBuilder = URLBuilder(configuration.url)
        val parameters = urlBuilder.parameters
        val auth = configuration.auth
        when (auth.checksumType) {
            HciAuthConfig.ChecksumType.CHECKSUM -> {
                // This checksum hashes the body followed by the salt, so it changes with the body.
                val checksum = EncryptionUtils.md5("$json${auth.salt}")
                parameters.append("checksum", checksum)
            }
            // mac hashes the body's md5 followed by the salt, so both mic and mac change with the
            // body.
            HciAuthConfig.ChecksumType.MIC_MAC -> {
                val mic = EncryptionUtils.md5(json)!!
                parameters.append("mic", mic)
                val mac = EncryptionUtils.md5("$mic${auth.salt}")
                parameters.append("mac", mac)
            }
            else -> Unit
        }
        request.reqId?.let { reqId ->
            parameters.append("requestId", reqId)
        }
        parameters.append("hciVersion", configuration.hciVersion)
        parameters.append("hciClientType", request.client.clientType.toString())
        parameters.append("hciClientVersion", request.client.appVersionInternal.toString())
        // A null aid is passed through nullToEmpty before being appended as the aid parameter.
        parameters.append("aid", TalnolorTextUtils.nullToEmpty(request.authorization.aid))
        // hciMethod is added only when every frame uses the same method: two frames of one method
        // give a set of size 1, while mixed methods or zero frames leave it out.
        val types = request.frames.map { it.method.toString() }.toSet()
        if (types.size == 1) {
            parameters.append("hciMethod", types.first())
        }
        val requestUrl = urlBuilder.buildString()

        val response = runHciCall {
            httpClient.post {
                url(requestUrl)
                setBody(json)
                contentType(ContentType.Application.Json.withCharset(Charsets.UTF_8))

                // All three timeouts receive the same value.
                if (timeoutMillis > 0) {
                    timeout {
                        socketTimeoutMillis = timeoutMillis
                        requestTimeoutMillis = timeoutMillis
                        connectTimeoutMillis = timeoutMillis
                    }
                }
            }
        }

        val responseBytes = response.body<ByteArray>()

        // Decoding runs inside runHciCall like the POST, and it receives requestUrl along with the
        // bytes.
        val result = runHciCall { decodeResponse(responseBytes, requestUrl) }
        // Saving happens only after decoding succeeds, keyed by the final URL and using
        // cacheReadFile.
        configuration.cache?.save(requestUrl, request, result, cacheReadFile)

        return result
    }

    suspend fun executeRequest(requestData: BaseSerializable, method: SearchType): HciResponse {
        val response = executeRequest(createRequest(HciMethodCall(requestData, method)))

        // Anything other than exactly one response with the requested method is rejected with
        // ErrorWithMessage.
        if (response.responses.size != 1 || response.responses.first().method != method) {
            throw ErrorWithMessage(ErrorMessage("Illegal HCI response format for ${method}."))
        } else {
            return response.responses.first()
        }
    }

    suspend fun executeFrames(frames: Array<out HciMethodCall>): HciResult =
        executeRequest(createRequest(*frames))

    internal fun isCacheValid(): Boolean {
        val cache = configuration.cache
        // With no cache configured this always reports valid; otherwise the cache judges validity
        // using cacheWriteFile.
        return cache == null || cache.isValid(cacheWriteFile)
    }

    override fun setCacheMode(mode: CacheMode, filename: String) {
        // Both names are cleared first, so at most one is set afterwards, and any other mode
        // leaves both null. STORE fills cacheReadFile, which goes to save, and LOAD fills
        // cacheWriteFile, which goes to load.
        cacheReadFile = null
        cacheWriteFile = null
        when (mode) {
            CacheMode.STORE -> cacheReadFile = filename
            CacheMode.LOAD -> cacheWriteFile = filename
            else -> Unit
        }
    }

    companion object {
        internal val titlePattern = Regex(
            "<title[^>]*>(.*?)</title>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE, RegexOption.DOT_MATCHES_ALL),
        )
    }
}
