/*
 * Fetches customer messages and the shop's product presets. Messages are requested with htaccess
 * headers built from the request's base64 value plus the current language. Presets are read as a
 * map from preset key to preset.
 */
package haf

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import java.time.LocalDateTime

/** The messages for the customer, in the customer's language ("messages"). */
interface MessagesRequestHandler {
    suspend fun fetchMessages(request: MessagesRequest): ApiResult<MessagesResponse>
}

class MessageHandlerImpl(private val client: MobileServiceClient, private val languageProvider: () -> String) : MessagesRequestHandler {
    /**
     * Accept-Language is added last, so it overrides any Accept-Language from the htaccess
     * headers.
     */
    override suspend fun fetchMessages(request: MessagesRequest) = client.fetch("GET", "messages", MessagesResponse.serializer(),
        headers = Htaccess(request.htaccessBase64).headers() + ("Accept-Language" to languageProvider()))
}

/**
 * Not serializable: it only carries the htaccess value into the request headers.
 */
data class MessagesRequest(val htaccessBase64: String?)

@Serializable
data class MessagesResponse(val messages: List<MessageDto> = emptyList())

/**
 * Only id is required; from and to use the yyyy-MM-dd HH:mm:ss pattern and stay null when absent.
 */
@Serializable
data class MessageDto(
    val id: String,
    @Serializable(LocalDateTimeSerializer::class) val from: LocalDateTime? = null,
    @Serializable(LocalDateTimeSerializer::class) val to: LocalDateTime? = null,
    val type: String = "",
    val interval: String = "",
    val title: String? = null,
    val content: String = "",
    val actions: List<Map<String, String>> = emptyList(),
)

/** The product presets of the shop ("product/presets"), by their keys. */
interface ProductPresetsRequestHandler {
    suspend fun fetchProductPresets(): ApiResult<Map<String, ProductPresetDto>>
}

class ProductPresetHandlerImpl(private val client: MobileServiceClient) : ProductPresetsRequestHandler {
    /**
     * A non-2xx answer throws ErrorResponseException, and an empty body becomes {}, giving an
     * empty map.
     */
    override suspend fun fetchProductPresets() = client.fetch("GET", "product/presets", MapSerializer(String.serializer(), ProductPresetDto.serializer()))
}
