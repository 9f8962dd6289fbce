package haf

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.flow.Flow

/** What a subscription source offers the subscription screens. */
interface SubscriptionUseCases {
    val getSubscriptionsUseCase: GetSubscriptionsUseCase
    val cancelSubscriptionUseCase: CancelSubscriptionUseCase
}

interface GetSubscriptionsUseCase {
    val subscriptions: Flow<Resource<List<Subscription>>>

    /** Loads the subscriptions again; [subscriptions] tells the result. */
    fun refreshSubscriptions()
}

fun interface CancelSubscriptionUseCase {
    suspend fun cancelSubscription(subscriptionId: Long): CancelSubscriptionResult
}

sealed class CancelSubscriptionResult {
    data object Success : CancelSubscriptionResult()
    data class Error(val message: String?) : CancelSubscriptionResult()
}

/** A value that is loading (with what there is so far), loaded, or failed to load. */
sealed class Resource<out T> {
    data class Loading<out T>(val data: T?) : Resource<T>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error<out T>(val error: Throwable) : Resource<T>()
}

data class Subscription(
    val id: Long,
    val description: Description,
    val subscriptionImage: SubscriptionImage,
    val price: Price,
    val title: String?,
    val provider: Provider,
    val paymentMethod: PaymentMethodAppearance,
    val status: SubscriptionStatus,
)

data class Description(val text: String?)

class SubscriptionImage(val imageUrlDrawable: Drawable?)

data class Price(val amount: BigDecimal?, val currencyCode: String?)

/** Who the subscription is with. */
data class Provider(val providerName: String?, val providerImageUrl: String?)

sealed class SubscriptionStatus {
    /** Renews on [renewalDate] unless cancelled before. */
    data class Running(val startDate: Date?, val renewalDate: Date) : SubscriptionStatus()

    /** Runs until [endDate] without renewing. */
    data class Unlimited(val startDate: Date?, val endDate: Date, val isCancellable: Boolean) : SubscriptionStatus()

    data class Ended(val endDate: Date) : SubscriptionStatus()
}

/** How the payment method of a subscription is shown: its image and text. */
class PaymentMethodAppearance(val image: PaymentMethodImage, val text: PaymentMethodText)

sealed interface PaymentMethodImage

class DrawablePaymentMethodImage(val drawable: Drawable) : PaymentMethodImage

class ResourcePaymentMethodImage(@DrawableRes val resId: Int) : PaymentMethodImage

data class PaymentMethodText(val text: String?)
