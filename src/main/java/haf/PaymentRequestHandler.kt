/*
 * Turns each operation on the logged in customer's stored payment methods into one call of
 * MobileServiceClient.fetch, and defines the JSON those calls send and read. The list is a GET of
 * "payment/methods". Adding, removing and choosing the default are each a POST to a sub-path: the
 * request DTO is encoded as a string with the shared JsonConfig.json, and the reply is decoded
 * with the matching response serializer. All four calls pass requiresLogin = true. Where a Kotlin
 * name differs from the wire name, SerialName maps it to the snake_case key.
 */
package haf

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The logged in customer's stored payment methods ("payment/methods"). */
interface PaymentRequestHandler {
    /**
     * Each method returns the ApiResult from fetch for its call, typed by the serializer it
     * passes.
     */
    suspend fun getPaymentList(): ApiResult<PaymentListResponseDto>
    suspend fun addPayment(body: PaymentAddRequestDto): ApiResult<PaymentAddResponseDto>
    suspend fun removePayment(body: PaymentRemoveRequestDto): ApiResult<PaymentRemoveResponseDto>
    suspend fun setDefaultPayment(body: PaymentSetDefaultRequestDto): ApiResult<PaymentSetDefaultResponseDto>
}

/**
 * Keeps no state besides the client, so each result depends only on the client and the arguments.
 */
class PaymentRequestHandlerImpl(private val client: MobileServiceClient) : PaymentRequestHandler {
    override suspend fun getPaymentList() =
        client.fetch("GET", "payment/methods", PaymentListResponseDto.serializer(), requiresLogin = true)

    /**
     * The body is encoded before fetch runs, so PaymentAddRequestDto(id = "7", paymentMethod =
     * mapOf("k" to "v")) goes out with the map as a JSON object under "payment_method".
     */
    override suspend fun addPayment(body: PaymentAddRequestDto) = client.fetch("POST", "payment/methods/add",
        PaymentAddResponseDto.serializer(), JsonConfig.json.encodeToString(PaymentAddRequestDto.serializer(), body), requiresLogin = true)

    /**
     * The reply names the removed method "payment" on the wire; PaymentRemoveResponseDto reads it
     * into paymentDto, which is null when the key is missing.
     */
    override suspend fun removePayment(body: PaymentRemoveRequestDto) = client.fetch("POST", "payment/methods/remove",
        PaymentRemoveResponseDto.serializer(), JsonConfig.json.encodeToString(PaymentRemoveRequestDto.serializer(), body), requiresLogin = true)

    /**
     * The reply may carry the method that is now the default, the whole list, both or neither;
     * each part is null when absent.
     */
    override suspend fun setDefaultPayment(body: PaymentSetDefaultRequestDto) = client.fetch("POST", "payment/methods/default",
        PaymentSetDefaultResponseDto.serializer(), JsonConfig.json.encodeToString(PaymentSetDefaultRequestDto.serializer(), body), requiresLogin = true)
}

/** A payment method; the names follow Payment's Gson names. Selectable is always written: Gson leaves a missing one false. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class PaymentDto(
    val id: String,
    @EncodeDefault val selectable: Boolean = true,
    val method: String? = null,
    val provider: String? = null,
    val name: String? = null,
    @SerialName("logo_resource_identifier") val logoResourceIdentifier: String? = null,
    @SerialName("logo_resource_identifier_quickcheckout") val logoResourceIdentifierQuickcheckout: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("quick_checkout_supported") val quickCheckoutSupported: Boolean = false,
    @SerialName("hint_text") val hintText: String? = null,
    val fee: JsonElement? = null,
    @SerialName("layout_blocks") val layoutBlocks: List<BaseLayoutBlockDto>? = null,
    @SerialName("has_additional_step") val hasAdditionalStep: Boolean = false,
    @SerialName("needed_features") val neededFeatures: List<String>? = null,
    val stored: Boolean = false,
    val storable: Boolean = false,
    @SerialName("storable_standalone") val storableStandalone: Boolean = false,
    @SerialName("customer_default") val customerDefault: Boolean = false,
    @SerialName("system_default") val systemDefault: Boolean = false,
    val type: String? = null,
    val deletable: Boolean = false,
    @SerialName("default_settable") val defaultSettable: Boolean = false,
    @SerialName("hint_text_for_anonymous_quick_checkout") val hintTextForAnonymousQuickCheckout: String? = null,
    @SerialName("tint_color") val tintColor: String? = null,
    @SerialName("text_color") val textColor: String? = null,
    @SerialName("init_parameters") val initParameters: JsonElement? = null,
)

/**
 * A reply without "payments" decodes to an empty list instead of failing.
 */
@Serializable
data class PaymentListResponseDto(val payments: List<PaymentDto> = emptyList())

@Serializable
data class PaymentAddRequestDto(val id: String?, @SerialName("payment_method") val paymentMethod: Map<String, String>? = null)

/** Read by PaymentMethodAddResponse through Gson's lower-case-with-underscores names. */
@Serializable
data class PaymentAddResponseDto(
    val errors: List<ValidationErrorDto> = emptyList(),
    val browser: BrowserDto? = null,
    val method: PaymentDto? = null,
    val methods: List<PaymentDto>? = null,
)

/** A page the customer completes in a browser, such as a payment provider's. */
@Serializable
data class BrowserDto(
    val type: String? = null,
    @SerialName("redirect_parameters") val redirectParameters: Map<String, String>? = null,
    @SerialName("redirect_url") val redirectUrl: String? = null,
    @SerialName("cancel_url") val cancelUrl: String? = null,
    @SerialName("done_url") val doneUrl: String? = null,
    val parameters: Map<String, String>? = null,
)

/**
 * Removing a method and choosing a default both send only the method's id.
 */
@Serializable
data class PaymentRemoveRequestDto(val id: String)

@Serializable
data class PaymentRemoveResponseDto(@SerialName("payment") val paymentDto: PaymentDto? = null)

@Serializable
data class PaymentSetDefaultRequestDto(val id: String)

/**
 * It has the same shape as the method and methods parts of PaymentAddResponseDto, without errors
 * or browser.
 */
@Serializable
data class PaymentSetDefaultResponseDto(val method: PaymentDto? = null, val methods: List<PaymentDto>? = null)
