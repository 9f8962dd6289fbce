/*
 * Sends CloudRequest objects as JSON to a configured cloud host and decodes CloudResult replies.
 * The login and logout wrappers turn every failure into a default result. send serializes the
 * request and, when enabled, gzips and hex-encodes it. It then form-encodes it as the
 * cloudInterface parameter, posts it with the shared headers inside runBlocking, and gunzips the
 * reply if the request was gzipped. Host, gzip state, interface version, application name and hash
 * are read from MainConfig once, at construction. login and logout are synchronized on the
 * instance; send itself is not.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.os.Build
import android.text.TextUtils

import de.talnolor.cloud.model.BaseRequestData
import de.talnolor.cloud.model.CloudRequest
import de.talnolor.cloud.model.CloudResult
import de.talnolor.cloud.model.LogoutRequestData
import de.talnolor.cloud.model.ValidType
import de.talnolor.utils.AppUtils
import de.talnolor.utils.EncryptionUtils
import de.talnolor.utils.StreamUtils

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.android.Android
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Hashtable
import java.util.zip.GZIPOutputStream

import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream

class CloudService(
    val cloudUserId: String
) {
    companion object {
        /**
         * Computed once from the device manufacturer and written into the platform field by
         * applyCommonFields.
         */
        val PLATFORM = "android ${Build.MANUFACTURER}"
    }

    /**
     * Each entry is added as a header to every POST in send; init puts the form-encoded
     * Content-Type here.
     */
    val headers = Hashtable<String, String>()

    val json = Json {
        ignoreUnknownKeys = true
    }

    val host: String = MainConfig.instance.getString("URL_CLOUD_HOST", null)
    val gzipState = MainConfig.instance.getInt("URL_CLOUD_GZIP_STATE", 0)
    val interfaceVersion = MainConfig.instance.getInt("URL_CLOUD_INTERFACE_VERSION", 0)
    val applicationName: String = MainConfig.instance.getString("URL_CLOUD_APPLICATION_NAME", null)

    /**
     * Only state 1 turns compression on; the raw state value is also sent as the gzip form
     * parameter.
     */
    val gzipEnabled = gzipState == 1

    val hash: String = MainConfig.instance.getString("URL_CLOUD_HASH", null)

    init {
        headers["Content-Type"] = "application/x-www-form-urlencoded;charset=UTF-8"
    }

    /**
     * Fills version, device id, interface version, application name and platform on the given
     * request data in place, before it is wrapped in a CloudRequest.
     */
    fun applyCommonFields(baseRequestData: BaseRequestData) {
        baseRequestData.swVersion = AppUtils.getAppVersionName(true)
        baseRequestData.dId = cloudUserId
        baseRequestData.interVersion = interfaceVersion
        baseRequestData.swName = applicationName
        baseRequestData.platform = PLATFORM
    }

    @Synchronized
    fun logout(userId: String?): LogoutResult {
        // A null or empty id skips the network and yields status 0, the same result as an
        // exception or a missing logoutResp.
        if (TextUtils.isEmpty(userId)) {
            return LogoutResult(0)
        }
        try {
            val logoutData = LogoutRequestData(userId)
            applyCommonFields(logoutData)
            logoutData.mobile = true
            logoutData.clientName = Build.MODEL

            val response = send(CloudRequest(logoutReq = logoutData))
            val logoutResp = response?.logoutResp
            if (logoutResp != null) {
                return LogoutResult(logoutResp.status)
            }
        } catch (ignored: Exception) {
        }
        return LogoutResult(0)
    }

    @Synchronized
    fun login(cloudRequest: CloudRequest): LoginResult {
        // Returns FALSE with no token when send returns null, the reply has no userDto, or an
        // exception is thrown.
        try {
            val cloudResponse = send(cloudRequest)
            if (cloudResponse != null) {
                val dto = cloudResponse.loginResp?.userDto
                if (dto != null) {
                    return LoginResult(dto.validType, dto.userToken)
                }
                return LoginResult(ValidType.FALSE, null)
            }
        } catch (ignored: Exception) {
        }
        return LoginResult(ValidType.FALSE, null)
    }

    @OptIn(ExperimentalSerializationApi::class)
    fun send(request: CloudRequest): CloudResult? {
        val jsonRequest = json.encodeToString(CloudRequest.serializer(), request)
        // An empty JSON string skips the request entirely and returns null.
        if (!TextUtils.isEmpty(jsonRequest)) {
            try {
                var requestData = jsonRequest

                // Compression needs both the config flag and the request's isZipable. The same
                // condition is checked again when adding the gzip parameter and when reading the
                // reply, so all three checks must stay in step.
                if (gzipEnabled && request.isZipable) {
                    val plainBytes = jsonRequest.toByteArray(StandardCharsets.UTF_8)
                    var zipped: OutputStream? = null
                    val zippedBytes = try {
                        val baos = ByteArrayOutputStream()
                        zipped = GZIPOutputStream(baos)
                        zipped.write(plainBytes)
                        zipped.flush()
                        // Closing writes the GZIP trailer before the buffer is read; the finally
                        // block also covers a failing write.
                        zipped.close()
                        baos.toByteArray()
                    } catch (e: IOException) {
                        throw IllegalStateException(e)
                    } finally {
                        StreamUtils.closeStream(zipped)
                    }
                    // The compressed bytes travel as hex text, so they fit in a form parameter
                    // that is URL-encoded below.
                    requestData = EncryptionUtils.hex(zippedBytes)
                }

                val data = buildString {
                    append("cloudInterface=")
                    append(URLEncoder.encode(requestData, "UTF-8"))

                    if (gzipEnabled && request.isZipable) {
                        append("&gzip=")
                        append(gzipState)
                    }

                    // The responseRenderer parameter is appended only when the config has a value
                    // for it.
                    MainConfig.instance.getString("URL_CLOUD_RESPONSE_RENDERER")?.also {
                        append("&responseRenderer=")
                        append(URLEncoder.encode(it, "UTF-8"))
                    }
                }

                // Blocks the calling thread until the POST completes and the whole body is read; a
                // new Android-engine client is created on each call.
                var bytes = runBlocking {
                    val httpClient = HttpClient(Android)
                    val response: HttpResponse = httpClient.post(host) {
                        this@CloudService.headers.forEach {
                            this.header(it.key, it.value)
                        }
                        setBody(data)
                    }
                    response.body<ByteArray>()
                }

                // The reply is decompressed only when the request was sent compressed.
                if (gzipEnabled && request.isZipable) {
                    bytes = GzipUtils.decompress(bytes)
                }

                // Unknown keys in the reply are ignored by the Json configuration. Any exception
                // from hex encoding through decoding lands in the catch below and makes send
                // return null.
                return json.decodeFromStream(CloudResult.serializer(), bytes.inputStream())
            } catch (ignored: Exception) {
            }
        }
        return null
    }
}
