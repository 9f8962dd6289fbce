/*
 * Customer account calls to the mobile service, with one handler interface and implementation per
 * endpoint. Each implementation is a single call on the shared client that gives the HTTP method,
 * the path and the serializer for the answer. Calls about the logged in customer pass
 * requiresLogin, the mail resubmit passes isAnonymous, and the receipt passes neither. Bodies are
 * encoded with the shared JSON config, except customer data, which arrives as a finished JSON
 * string. customer/current goes through respond to get a Response with nullable data; the others
 * go through fetch.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The logged in customer's data as a form ("customer/data"). */
interface CustomerDataRequestHandler {
    /**
     * GET with no body that needs a logged in customer. Its answer holds the form's layout blocks.
     */
    suspend fun getCustomerData(): ApiResult<CustomerDataFieldsDto>

    /** Saves the form's values, given as a JSON object of the request blocks. */
    suspend fun sendCustomerData(json: String): ApiResult<CustomerDataSaveResponseDto>
}

class CustomerDataRequestHandlerImpl(private val client: MobileServiceClient) : CustomerDataRequestHandler {
    override suspend fun getCustomerData() =
        client.fetch("GET", "customer/data", CustomerDataFieldsDto.serializer(), requiresLogin = true)

    /**
     * The JSON string is posted unchanged as the body. Validation errors in the answer default to
     * an empty list.
     */
    override suspend fun sendCustomerData(json: String) =
        client.fetch("POST", "customer/data", CustomerDataSaveResponseDto.serializer(), json, requiresLogin = true)
}

@Serializable
data class CustomerDataFieldsDto(@SerialName("layout_blocks") val layoutBlocks: List<BaseLayoutBlockDto> = emptyList())

@Serializable
data class CustomerDataSaveResponseDto(
    val username: String? = null,
    val password: String? = null,
    val message: String? = null,
    val errors: List<ValidationErrorDto> = emptyList(),
)

/** The logged in customer's data ("customer/current"). */
interface CustomerCurrentRequestHandler {
    /**
     * Typed as a Response with nullable data, so the caller must check data for null and can still
     * read the status code.
     */
    suspend fun getCustomerCurrent(): ApiResult.Response<CustomerDataResponse?>
}

class CustomerCurrentHandlerImpl(private val client: MobileServiceClient) : CustomerCurrentRequestHandler {
    /**
     * Uses respond rather than fetch, matching the nullable Response the interface declares.
     */
    override suspend fun getCustomerCurrent() =
        client.respond("GET", "customer/current", CustomerDataResponse.serializer(), requiresLogin = true)
}

/** The customer's data; the names follow CustomerData's Gson names. */
@Serializable
data class CustomerDataResponse(
    val salutation: String? = null,
    val title: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val company: String? = null,
    val coName: String? = null,
    val phone: String? = null,
    val mobilePhone: String? = null,
    val email: String? = null,
    val birthday: String? = null,
    val addressAddition: String? = null,
    val street: String? = null,
    val streetNumber: String? = null,
    val streetNumberAddition: String? = null,
    val postalCode: String? = null,
    val city: String? = null,
    val country: String? = null,
)

/** Mails a receipt of purchases to the customer or links it for the app ("receipt"). */
interface ReceiptRequestHandler {
    suspend fun execute(request: ReceiptRequest): ApiResult<ReceiptResponse>
}

class ReceiptRequestHandlerImpl(private val client: MobileServiceClient) : ReceiptRequestHandler {
    /**
     * Passes neither the login nor the anonymous flag, so the client's defaults apply.
     */
    override suspend fun execute(request: ReceiptRequest) = client.fetch("POST", "receipt", ReceiptResponse.serializer(),
        JsonConfig.json.encodeToString(ReceiptRequest.serializer(), request))
}

/**
 * method and the optional email are sent as given; email is omitted from the request when null.
 */
@Serializable
data class ReceiptRequest(val items: List<ReceiptItem>, val method: String, val email: String? = null)

@Serializable
data class ReceiptItem(@SerialName("purchase_id") val purchaseId: String?, @SerialName("customer_code") val customerCode: String?)

/**
 * An answer without texts decodes as an empty list.
 */
@Serializable
data class ReceiptResponse(val texts: List<ReceiptResponseText> = emptyList())

@Serializable
data class ReceiptResponseText(val message: String? = null, val url: String? = null)

/** Sends the mail that confirms a customer's registration again ("customer/mail/resubmit"). */
interface EmailRequestHandler {
    suspend fun handle(request: ResubmitMailRequest): ApiResult<ServerError>
}

class EmailRequestHandlerImpl(private val client: MobileServiceClient) : EmailRequestHandler {
    /**
     * Sent with isAnonymous and only the username in the body; the answer is read as a
     * ServerError.
     */
    override suspend fun handle(request: ResubmitMailRequest) = client.fetch("POST", "customer/mail/resubmit",
        ServerError.serializer(), JsonConfig.json.encodeToString(ResubmitMailRequest.serializer(), request), isAnonymous = true)
}

@Serializable
data class ResubmitMailRequest(val username: String)

/** Deletes the logged in customer's account ("customer/delete"). */
interface AccountDeletionRequestHandler {
    suspend fun execute(): ApiResult<ServerError>
}

class AccountDeletionRequestHandlerImpl(private val client: MobileServiceClient) : AccountDeletionRequestHandler {
    /**
     * A POST with no body that needs login; the answer is read as a ServerError.
     */
    override suspend fun execute() = client.fetch("POST", "customer/delete", ServerError.serializer(), requiresLogin = true)
}
