package haf

import de.rendavia.mticket.exception.AuthRequiredException
import de.rendavia.mticket.exception.InvalidSignatureException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Talks to the mobile service of the backend in [configHolder]: each request is dated with
 * X-Eos-Date, carries the login's authorization headers (or X-TICKeos-Anonymous) and is signed with
 * X-Api-Signature, and each successful answer must carry the backend's signature.
 *
 * Request signature: HMAC-SHA512 of (HMAC-SHA512(body)|host|port|path?query|X-Eos-Date|Content-Type|
 * Authorization|X-TICKeos-Anonymous|X-EOS-SSO|User-Agent), answer signature: HMAC-SHA512 of
 * (HMAC-SHA512(body)|X-Eos-Date|Content-Type), both keyed with the backend's API key.
 */
class MobileServiceClient(private val configHolder: ConfigHolder, private val timeProvider: () -> Instant) {

    /** One answer: its status, headers and body. */
    class Answer(val code: Int, private val headers: Map<String?, List<String>>, val body: ByteArray) {
        val text: String get() = String(body, Charsets.UTF_8)
        fun header(name: String): String? = headers.entries.firstOrNull { name.equals(it.key, true) }?.value?.firstOrNull()
        val isSuccessful: Boolean get() = code in 200..299
    }

    /**
     * Sends a request to the mobile service path (below the route) and returns its answer.
     *
     * @param isAnonymous sends X-TICKeos-Anonymous instead of the login's authorization headers
     * @param requiresLogin the path serves a logged in customer only
     * @throws AuthRequiredException if the path requires a login and there is none
     * @throws InvalidSignatureException if a successful answer isn't signed with the backend's key
     */
    suspend fun call(
        method: String,
        path: String,
        body: String? = null,
        isAnonymous: Boolean = false,
        requiresLogin: Boolean = false,
        headers: Map<String, String> = emptyMap(),
    ): Answer = withContext(Dispatchers.IO) {
        val config = configHolder.config
        if (requiresLogin && (isAnonymous || config.authorizations.isEmpty())) {
            throw AuthRequiredException("Authentication required for Endpoint: $ROUTE$path")
        }
        val url = URL(config.protocol, config.host, config.port, ROUTE + path)
        val payload = body ?: if (method == "POST") "{}" else ""
        val sent = linkedMapOf(
            "Accept-Charset" to "utf-8",
            "User-Agent" to config.userAgent.toString(),
            "Content-Type" to CONTENT_TYPE,
            "Device-Identifier" to config.deviceIdentifier,
            "X-Eos-Date" to RFC_1123.format(timeProvider().atOffset(ZoneOffset.UTC)),
        )
        if (isAnonymous) {
            sent["X-TICKeos-Anonymous"] = "1"
        } else {
            config.authorizations.forEach { sent[it.header.httpHeaderName] = it.header.httpHeaderValue }
        }
        sent.putAll(headers)
        val signed = listOf(
            hmac(payload, config.apiKey), url.host, url.port, if (url.query != null) url.path + "?" + url.query else url.path,
            sent["X-Eos-Date"], sent["Content-Type"], sent["Authorization"], sent["X-TICKeos-Anonymous"], sent["X-EOS-SSO"], sent["User-Agent"]
        ).joinToString("|") { it?.toString() ?: "" }
        sent["X-Api-Signature"] = hmac(signed, config.apiKey)

        val answer = exchange(url, method, sent, payload.takeIf { method == "POST" || method == "PUT" })
        if (answer.isSuccessful) {
            val expected = hmac(hmac(answer.text, config.apiKey) + "|" + (answer.header("X-Eos-Date") ?: "") + "|" +
                    (answer.header("Content-Type") ?: "application/json"), config.apiKey)
            if (!expected.equals(answer.header("X-Api-Signature"), true)) {
                throw InvalidSignatureException("API-Signature ${answer.header("X-Api-Signature")} of Server response is invalid")
            }
        }
        answer
    }

    /** Fetches a file the mobile service links to (resources, receipts): a plain GET, unsigned. */
    suspend fun download(url: String, headers: Map<String, String> = emptyMap()): Answer = withContext(Dispatchers.IO) {
        exchange(URL(url), "GET", headers, null)
    }

    /**
     * Sends a request and reads its body as [T] with [JsonConfig.json].
     *
     * @throws ErrorResponseException for an answer that isn't successful
     */
    suspend fun <T> fetch(
        method: String,
        path: String,
        deserializer: DeserializationStrategy<T>,
        body: String? = null,
        isAnonymous: Boolean = false,
        requiresLogin: Boolean = false,
        headers: Map<String, String> = emptyMap(),
    ): ApiResult.Success<T> {
        val answer = call(method, path, body, isAnonymous, requiresLogin, headers)
        if (!answer.isSuccessful) throw ErrorResponseException(answer.code, serverError(answer))
        return ApiResult.Success(answer.code, JsonConfig.json.decodeFromString(deserializer, answer.text.ifEmpty { "{}" }))
    }

    /** Sends a request and hands on its status with the body read as [T], or null where it isn't one. */
    suspend fun <T> respond(
        method: String,
        path: String,
        deserializer: DeserializationStrategy<T>,
        body: String? = null,
        isAnonymous: Boolean = false,
        requiresLogin: Boolean = false,
    ): ApiResult.Response<T?> {
        val answer = call(method, path, body, isAnonymous, requiresLogin)
        val data = try {
            JsonConfig.json.decodeFromString(deserializer, answer.text.ifEmpty { "{}" })
        } catch (e: SerializationException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
        return ApiResult.Response(answer.code, data)
    }

    private fun exchange(url: URL, method: String, headers: Map<String, String>, body: String?): Answer {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.useCaches = false
            connection.connectTimeout = CONNECT_TIMEOUT
            connection.readTimeout = READ_TIMEOUT
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val bytes = stream?.use { it.readBytes() } ?: ByteArray(0)
            return Answer(code, connection.headerFields, bytes)
        } finally {
            connection.disconnect()
        }
    }

    private fun serverError(answer: Answer): ServerError = try {
        JsonConfig.json.decodeFromString(ServerError.serializer(), answer.text)
    } catch (e: SerializationException) {
        ServerError(null)
    } catch (e: IllegalArgumentException) {
        ServerError(null)
    }

    companion object {
        const val ROUTE = "/index.php/mobileService/"
        const val CONTENT_TYPE = "application/json; charset=utf-8"
        private const val CONNECT_TIMEOUT = 30000
        private const val READ_TIMEOUT = 60000
        private val RFC_1123 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)

        /** HMAC-SHA512 of [text] keyed with [key], lowercase hex. */
        fun hmac(text: String, key: String): String {
            val mac = Mac.getInstance("HmacSHA512")
            mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA512"))
            return mac.doFinal(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        }
    }
}
