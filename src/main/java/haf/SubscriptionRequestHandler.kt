/*
 * Reads and cancels the logged-in customer's subscriptions through the mobile service client.
 * fetchSubscriptions sends a GET to "subscriptions" and decodes a SubscriptionDto.
 * cancelSubscription posts to that subscription's cancel path and decodes the one changed
 * SubscriptionInfo. Both calls pass requiresLogin = true. Every DTO field except a subscription's
 * id has a default, so a reply that omits a block still decodes: a missing "items" gives an empty
 * list, and a missing "flags" gives isCancellable false.
 */
package haf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.util.Date

/** The logged in customer's subscriptions ("subscriptions"). */
interface SubscriptionRequestHandler {
    suspend fun fetchSubscriptions(): ApiResult<SubscriptionDto>

    /** @throws ErrorResponseException if the subscription can't be cancelled */
    suspend fun cancelSubscription(subscriptionId: Long): ApiResult<SubscriptionDto.SubscriptionInfo>
}

class SubscriptionRequestHandlerImpl(private val client: MobileServiceClient) : SubscriptionRequestHandler {
    override suspend fun fetchSubscriptions() =
        client.fetch("GET", "subscriptions", SubscriptionDto.serializer(), requiresLogin = true)

    /**
     * The reply is the single changed subscription, not the list, so the list has to be fetched
     * again to show the change. The id is a Long, so the path holds only digits and perhaps a
     * minus sign.
     */
    override suspend fun cancelSubscription(subscriptionId: Long) =
        client.fetch("POST", "subscriptions/$subscriptionId/cancel", SubscriptionDto.SubscriptionInfo.serializer(), requiresLogin = true)
}

@Serializable
data class SubscriptionDto(val items: List<SubscriptionInfo> = emptyList()) {

    /**
     * id is the only field without a default, so an entry without "id" fails to decode. Each date
     * is nullable and read through DateSerializer, so an absent date stays null.
     */
    @Serializable
    data class SubscriptionInfo(
        val id: Long,
        val title: String? = null,
        val text: String? = null,
        val info: Info = Info(),
        val provider: ProviderDto = ProviderDto(),
        @SerialName("payment_method") val paymentMethod: PaymentMethod = PaymentMethod(),
        @SerialName("start_date") @Serializable(DateSerializer::class) val startDate: Date? = null,
        @SerialName("renewal_date") @Serializable(DateSerializer::class) val renewalDate: Date? = null,
        @SerialName("cancel_date") @Serializable(DateSerializer::class) val cancelDate: Date? = null,
        @SerialName("end_date") @Serializable(DateSerializer::class) val endDate: Date? = null,
        val flags: Flags = Flags(),
    )

    @Serializable
    data class Info(@SerialName("image_url") val imageUrl: String = "", val price: PriceDto = PriceDto())

    /**
     * An absent amount stays null rather than becoming zero, so a missing price can be told apart
     * from a price of zero.
     */
    @Serializable
    data class PriceDto(@Serializable(BigDecimalSerializer::class) val amount: BigDecimal? = null, val currency: String? = null)

    @Serializable
    data class ProviderDto(val name: String? = null, val code: String? = null)

    /**
     * A missing flag decodes as false, so a subscription counts as not cancellable unless the
     * backend says it is.
     */
    @Serializable
    data class Flags(@SerialName("is_cancellable") val isCancellable: Boolean = false)
}

/** A subscription's payment method: a shop resource's identifier or an image's URL, and its text. */
@Serializable
data class PaymentMethod(
    @SerialName("drawable_name") val drawableName: String? = null,
    @SerialName("image_url") val imageUrl: String = "",
    val text: String? = null,
)
