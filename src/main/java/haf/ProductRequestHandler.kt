/*
 * Fetches the shop's catalogue from the "product" endpoint in three ways that differ only in query
 * and headers, and describes the reply: a flat product list plus a category tree. Every call sends
 * an Accept-Language header whose value comes from languageProvider at the moment of the call, so
 * a change of language reaches the next request. Only fetchProducts adds a Basic Authorization
 * header, built by Htaccess from the request. TreeNodeDto is a sealed class, so its nodes are
 * decoded polymorphically and told apart by the SerialName of each subclass, "product" or
 * "category".
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import java.math.BigDecimal
import java.time.LocalDateTime

/** The shop's products and their category tree ("product"). */
interface ProductRequestHandler {
    /** All products, as the logged in customer sees them. */
    suspend fun getAllProducts(): ApiResult<ProductsResponse>

    /** All products, fetched with the backend's htaccess login where it has one. */
    suspend fun fetchProducts(request: ProductsRequest): ApiResult<ProductsResponse>

    /** The products that can be stored as season tickets ("product?storable=true"). */
    suspend fun requestProducts(): ApiResult<ProductsResponse>
}

/**
 * languageProvider is a function rather than a string, and it is called once per request.
 */
class ProductRequestHandlerImpl(private val client: MobileServiceClient, private val languageProvider: () -> String) : ProductRequestHandler {
    override suspend fun getAllProducts() =
        client.fetch("GET", "product", ProductsResponse.serializer(), headers = mapOf("Accept-Language" to languageProvider()))

    /**
     * The language pair is added after the htaccess headers. Htaccess("abc") with language "de"
     * gives Authorization "Basic abc" and Accept-Language "de"; Htaccess(null) gives only
     * Accept-Language.
     */
    override suspend fun fetchProducts(request: ProductsRequest) = client.fetch("GET", "product", ProductsResponse.serializer(),
        headers = request.htaccess.headers() + ("Accept-Language" to languageProvider()))

    /**
     * The query is part of the path string passed to fetch.
     */
    override suspend fun requestProducts() = client.fetch("GET", "product?storable=true", ProductsResponse.serializer(),
        headers = mapOf("Accept-Language" to languageProvider()))
}

/** The Base64 "username:password" of the backend's htaccess login, or null where it has none. */
data class Htaccess(val base64: String?) {
    /**
     * A null base64 yields an empty map, so no Authorization header is sent at all.
     */
    fun headers(): Map<String, String> = base64?.let { mapOf("Authorization" to "Basic $it") } ?: emptyMap()
}

data class ProductsRequest(val htaccess: Htaccess) {
    /**
     * Wraps a raw Base64 value, or null, in Htaccess.
     */
    constructor(htaccessBase64: String?) : this(Htaccess(htaccessBase64))
}

/**
 * A missing "products" or "categories" decodes to an empty list.
 */
@Serializable
data class ProductsResponse(
    val products: List<ProductDto> = emptyList(),
    val categories: List<TreeNodeDto> = emptyList(),
)

/** A product of the shop; the names follow BaseProduct's Gson names. */
@Serializable
data class ProductDto(
    @SerialName("identifier") val productIdentifier: ProductIdentifierDto,
    @SerialName("ticket_name") val ticketName: String = "",
    @SerialName("ticket_matching_name") val ticketMatchingName: String = "",
    @SerialName("ticket_description") val ticketDescription: String = "",
    @SerialName("ticket_description_html") val ticketDescriptionHtml: String? = null,
    @SerialName("sale_date_from") @Serializable(LocalDateTimeSerializer::class) val saleDateFrom: LocalDateTime? = null,
    @SerialName("sale_date_to") @Serializable(LocalDateTimeSerializer::class) val saleDateTo: LocalDateTime? = null,
    val anonymous: Boolean = false,
    @SerialName("is_unsaleable") val unsaleable: Boolean = false,
    @SerialName("instantly_validity_hint") val instantValidityHint: String? = null,
    @SerialName("divergent_price_hint") val divergentPriceHint: String? = null,
    @SerialName("purchasable_via_timetable") val purchasableViaTimetable: Boolean = false,
    @SerialName("external_id") val externalId: String? = null,
    @SerialName("storable_as_favorite") val storableAsFavorite: Boolean = false,
    @SerialName("process_change_relation") val processChangeRelation: Map<String, String>? = null,
    @SerialName("needs_authentication") val needsAuthentication: Boolean = false,
    @SerialName("semester_type") val semesterType: Int = 0,
    @SerialName("contingent_request_required") val contingentRequestRequired: Boolean = false,
    @SerialName("starting_price") @Serializable(BigDecimalSerializer::class) val startingPrice: BigDecimal? = null,
    val currency: String = "",
    @SerialName("layout_blocks") val blocks: List<BaseLayoutBlockDto> = emptyList(),
    @SerialName("next_action") val nextAction: JsonElement? = null,
    @SerialName("ticket_security_enabled") val ticketSecurityEnabled: Boolean? = null,
    @SerialName("ticket_security_fallback") val ticketSecurityFallback: Boolean? = null,
)

/** A node of the category tree: a product or a category with its own nodes ("items"). */
@Serializable
sealed class TreeNodeDto {
    // A product node carries only the product's identifier, not the product's data.
    @Serializable
    @SerialName("product")
    data class ProductNode(@SerialName("identifier") val productIdentifier: ProductIdentifierDto) : TreeNodeDto()

    // Categories nest recursively through "items". A category without "items" decodes as having no
    // children, and the code sets no limit on depth.
    @Serializable
    @SerialName("category")
    data class CategoryNode(
        val identifier: CategoryIdentifierDto,
        val name: String? = null,
        val description: String? = null,
        @SerialName("resource_identifier") val resource: ResourceIdentifierDto? = null,
        @SerialName("items") val children: List<TreeNodeDto> = emptyList(),
    ) : TreeNodeDto()

    // This class and ResourceIdentifierDto are nested in TreeNodeDto but do not extend it, so
    // neither is a kind of node.
    @Serializable
    data class CategoryIdentifierDto(val id: String? = null, val type: String? = null)

    @Serializable
    data class ResourceIdentifierDto(val type: String? = null, val path: String? = null)
}
