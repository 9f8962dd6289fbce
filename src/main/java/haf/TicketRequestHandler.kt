/*
 * Posts ticket and sync requests to the mobile service. fetchTickets builds its JSON body by hand
 * from TicketRequestParams: one object per TicketIdItem, followed by three boolean flags. The
 * reply maps string keys to TicketDto. sync and sync2 encode a TicketSyncRequest of purchase keys
 * with JsonConfig.json. sync passes the caller's isAnonymous flag on, while sync2 leaves that
 * argument to the client's default. Every reply DTO defaults its missing fields, so an empty reply
 * decodes to empty maps and lists or nulls.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** The tickets of purchases, with their templates and codes ("ticket"). */
interface TicketRequestHandler {
    suspend fun fetchTickets(params: TicketRequestParams, isAnonymous: Boolean): ApiResult<TicketResponse>
}

class TicketRequestHandlerImpl(private val client: MobileServiceClient) : TicketRequestHandler {
    override suspend fun fetchTickets(params: TicketRequestParams, isAnonymous: Boolean): ApiResult<TicketResponse> {
        val body = buildJsonObject {
            // Each item becomes its own object in the array, in list order. An empty ticketIds
            // list sends an empty array.
            putJsonArray("tickets") {
                params.ticketIds.forEach { item ->
                    addJsonObject {
                        // The when covers all three subclasses of the sealed class. A null
                        // ticketId or customerCode is written as JSON null, because put with a
                        // null String stores JsonNull.
                        when (item) {
                            is TicketIdItem.Id -> put("purchase_id", item.purchaseId)
                            is TicketIdItem.Regular -> put("ticket_id", item.ticketId)
                            is TicketIdItem.Anonymous -> {
                                put("ticket_id", item.ticketId)
                                // For example, Anonymous("T1", "C9") becomes
                                // {"ticket_id":"T1","customer_code":"C9"}, and Id("P5") becomes
                                // {"purchase_id":"P5"}.
                                put("customer_code", item.customerCode)
                            }
                        }
                    }
                }
            }
            // All three flags are written on every request, whether true or false, so the backend
            // never has to assume a default.
            put("with_template", params.withTemplate)
            put("with_security_providers", params.withSecurityProviders)
            put("with_feature_requirements", params.withFeatureRequirements)
        }
        return client.fetch("POST", "ticket", TicketResponse.serializer(), body.toString(), isAnonymous)
    }
}

/** A ticket asked for: by purchase id, by ticket id, or by ticket id and the anonymous buyer's code. */
sealed class TicketIdItem {
    data class Id(val purchaseId: String) : TicketIdItem()
    /**
     * Regular and Anonymous accept a null ticket id, which then reaches the body as JSON null.
     */
    data class Regular(val ticketId: String?) : TicketIdItem()
    data class Anonymous(val ticketId: String?, val customerCode: String?) : TicketIdItem()
}

data class TicketRequestParams(
    val ticketIds: List<TicketIdItem>,
    val withTemplate: Boolean,
    val withSecurityProviders: Boolean,
    val withFeatureRequirements: Boolean,
)

/**
 * An absent "tickets" decodes as an empty map, so a reply with no tickets is not an error here.
 */
@Serializable
data class TicketResponse(val tickets: Map<String, TicketDto> = emptyMap())

@Serializable
data class TicketDto(
    @SerialName("ticket_id") val ticketId: String? = null,
    @SerialName("purchase_id") val purchaseId: String? = null,
    @SerialName("backend_key") val backendKey: String? = null,
    val meta: JsonElement? = null,
    val template: String? = null,
    @SerialName("aztec_content") val aztecContent: String? = null,
)

/** Which purchases the customer (or the anonymous buyer's codes) may see ("sync", "sync2"). */
interface SyncRequestHandler {
    suspend fun sync(request: TicketSyncRequest, isAnonymous: Boolean): ApiResult<TicketSyncResponse>
    suspend fun sync2(request: TicketSyncRequest): ApiResult<TicketSyncResponse>
}

class SyncRequestHandlerImpl(private val client: MobileServiceClient) : SyncRequestHandler {
    /**
     * The body is the same as in sync2. The two calls differ only in endpoint and in passing
     * isAnonymous.
     */
    override suspend fun sync(request: TicketSyncRequest, isAnonymous: Boolean) = client.fetch("POST", "sync",
        TicketSyncResponse.serializer(), JsonConfig.json.encodeToString(TicketSyncRequest.serializer(), request), isAnonymous)

    override suspend fun sync2(request: TicketSyncRequest) = client.fetch("POST", "sync2",
        TicketSyncResponse.serializer(), JsonConfig.json.encodeToString(TicketSyncRequest.serializer(), request))
}

@Serializable
data class TicketSyncRequest(@SerialName("purchase_keys") val purchaseKeys: List<PurchaseKey>)

@Serializable
data class PurchaseKey(@SerialName("purchase_id") val purchaseId: String?, @SerialName("customer_code") val customerCode: String?)

/**
 * Only purchaseIds defaults to an empty list. credits, trips and resource stay null when absent,
 * so a missing block can be told apart from an empty one.
 */
@Serializable
data class TicketSyncResponse(
    @SerialName("purchase_ids") val purchaseIds: List<String> = emptyList(),
    val credits: List<CreditDto>? = null,
    val trips: List<TripDto>? = null,
    /** The resource with the colours of the ticket templates, if the backend has one. */
    val resource: MobileServiceResourceDto? = null,
)

@Serializable
data class CreditDto(
    val identifier: ProductIdentifierDto? = null,
    val name: String? = null,
    val description: String? = null,
    val credit: String? = null,
)

/** A trip of the customer's tickets; the names follow Trip's Gson names. */
@Serializable
data class TripDto(
    val name: String? = null,
    val description: String? = null,
    val validFrom: String? = null,
    val validTo: String? = null,
    val validityText: String? = null,
    val tickets: List<String> = emptyList(),
)
