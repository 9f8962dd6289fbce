package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The shop's resources (images, fonts, texts) and their files ("resources"). */
interface ResourceRequestHandler {
    suspend fun getResources(): ApiResult<ResourceListResponse>

    /** Downloads a resource file; 401 where the backend's htaccess login doesn't fit. */
    suspend fun handle(request: ResourceRequest): ApiResult.Response<ByteArray>
}

class ResourceHandlerImpl(private val client: MobileServiceClient) : ResourceRequestHandler {
    override suspend fun getResources() = client.fetch("GET", "resources", ResourceListResponse.serializer())

    override suspend fun handle(request: ResourceRequest): ApiResult.Response<ByteArray> {
        val answer = client.download(request.url, Htaccess(request.authorizationHeader).headers())
        return ApiResult.Response(answer.code, answer.body)
    }
}

/** A resource file's URL and the Base64 htaccess login for its host, if any. */
data class ResourceRequest(val url: String, val authorizationHeader: String?)

@Serializable
data class ResourceListResponse(
    @SerialName("ticket_id") val ticketId: String? = null,
    val resources: List<MobileServiceResourceDto> = emptyList(),
)

/** A resource; the names follow Resource's Gson names. */
@Serializable
data class MobileServiceResourceDto(
    val identifier: String,
    val hash: String,
    @SerialName("mime_type") val mimeType: String? = null,
    val size: Int = 0,
    val url: String,
    @SerialName("resource_hash") val resourceHash: String? = null,
)

/** Downloads a file the mobile service links to, such as a receipt. */
interface RawByteRequestHandler {
    suspend fun fetchBytes(url: String): ApiResult.Response<ByteArray>
}

class RawByteRequestHandlerImpl(private val client: MobileServiceClient) : RawByteRequestHandler {
    override suspend fun fetchBytes(url: String): ApiResult.Response<ByteArray> {
        val answer = client.download(url)
        return ApiResult.Response(answer.code, answer.body)
    }
}
