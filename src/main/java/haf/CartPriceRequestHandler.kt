/*
 * Posts a cart to cartPrice on the mobile service and reads the answer into the serializable DTOs
 * declared here. The handler encodes the request body with the shared JSON config and hands it to
 * the client with the anonymous flag. An error answer from the client arrives as
 * ErrorResponseException and is rethrown as CartPriceException with the same code and server
 * error. Callers can therefore catch a refused pricing apart from other failures. A cart product
 * can nest sub products in a string-keyed map, each again a CartProductDto.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import java.math.BigDecimal

/** Prices a cart at the mobile service ("cartPrice"). */
interface CartPriceRequestHandler {
    /**
     * @param isAnonymous the buyer isn't logged in as a registered customer
     * @throws CartPriceException if the mobile service refuses to price the cart
     */
    suspend fun requestCartPrice(body: CartPriceRequestBodyDto, isAnonymous: Boolean): ApiResult<CartPriceResponseDto>
}

class CartPriceRequestHandlerImpl(private val client: MobileServiceClient) : CartPriceRequestHandler {
    override suspend fun requestCartPrice(body: CartPriceRequestBodyDto, isAnonymous: Boolean): ApiResult<CartPriceResponseDto> =
        try {
            // The body is the request DTO encoded as a JSON string, and isAnonymous goes to the
            // client unchanged.
            client.fetch("POST", "cartPrice", CartPriceResponseDto.serializer(),
                JsonConfig.json.encodeToString(CartPriceRequestBodyDto.serializer(), body), isAnonymous)
        } catch (e: ErrorResponseException) {
            // Only ErrorResponseException is caught and narrowed. Any other exception reaches the
            // caller as it is.
            throw CartPriceException(e.code, e.serverError)
        }
}

/**
 * transactionKey may be left null, but a cart is always required.
 */
@Serializable
data class CartPriceRequestBodyDto(
    @SerialName("transaction_key") val transactionKey: String? = null,
    val cart: CartDto,
)

/**
 * Every error and field list defaults to empty, so an answer that leaves one out still decodes.
 * Only cart must be present, so an answer without it fails to decode.
 */
@Serializable
data class CartPriceResponseDto(
    @SerialName("transaction_key") val transactionKey: String? = null,
    val errors: List<ValidationErrorDto> = emptyList(),
    @SerialName("account_errors") val accountErrors: List<ValidationErrorDto> = emptyList(),
    @SerialName("account_fields") val accountFields: List<BaseLayoutBlockDto> = emptyList(),
    @SerialName("payment_errors") val paymentErrors: List<ValidationErrorDto> = emptyList(),
    @SerialName("payment_methods") val paymentMethods: List<PaymentDto> = emptyList(),
    val cart: CartDto,
)

/**
 * total_price is decoded into a BigDecimal through BigDecimalSerializer and stays null when the
 * answer omits it.
 */
@Serializable
data class CartDto(
    val currency: String? = null,
    @SerialName("total_price") @Serializable(BigDecimalSerializer::class) val totalPrice: BigDecimal? = null,
    val errors: List<ValidationErrorDto> = emptyList(),
    val products: List<CartProductDto> = emptyList(),
    val vouchers: List<VoucherDto> = emptyList(),
    val summary: CartSummaryDto? = null,
)

/**
 * Layout blocks and errors of the cart's summary, both empty when absent.
 */
@Serializable
data class CartSummaryDto(
    @SerialName("layout_blocks") val layoutBlocks: List<BaseLayoutBlockDto> = emptyList(),
    val errors: List<ValidationErrorDto> = emptyList(),
)

/** A product in the cart with the fields chosen for it; the names follow CartProduct's Gson names. */
@Serializable
data class CartProductDto(
    val guid: String? = null,
    val identifier: ProductIdentifierDto? = null,
    val fields: JsonObject? = null,
    val personalization: JsonObject? = null,
    val subproducts: Map<String, CartProductDto>? = null,
    val errors: List<ValidationErrorDto> = emptyList(),
    val corrections: List<CorrectionDto> = emptyList(),
    @SerialName("similar_purchase") val similarPurchase: Boolean? = null,
    @SerialName("similar_purchase_confirmed") val similarPurchaseConfirmed: Boolean? = null,
    @Serializable(BigDecimalSerializer::class) val price: BigDecimal? = null,
    @SerialName("credit_amount") val creditAmount: String? = null,
    val purchaseableAnonymous: Boolean? = null,
    val currency: String? = null,
    @SerialName("device_identifier") val deviceIdentifier: String? = null,
)

/**
 * Every field is optional; a voucher without products decodes with an empty list.
 */
@Serializable
data class VoucherDto(
    val code: String? = null,
    val type: String? = null,
    val products: List<VoucherProductDto> = emptyList(),
)

@Serializable
data class VoucherProductDto(val identifier: ProductIdentifierDto? = null)

/** A product preset of the manifest: a product with the sub products it comes with. */
@Serializable
data class ProductPresetDto(
    val identifier: ProductIdentifierDto? = null,
    val products: Map<String, ProductPresetEntryDto> = emptyMap(),
)

/**
 * One value of a preset's products map; it carries only a product identifier.
 */
@Serializable
data class ProductPresetEntryDto(val identifier: ProductIdentifierDto? = null)
