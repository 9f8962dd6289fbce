/*
 * Exposes the signed-in user's subscriptions as one shared state stream and offers cancelling a
 * subscription. The session's login state chooses between fetching on each refresh signal and a
 * fixed empty list. Each fetched item becomes a Subscription with its image, payment appearance
 * and a status derived from its dates. Callers read and refresh through getSubscriptionsUseCase,
 * while cancelling calls the request handler directly.
 */
package de.rendavia.mticket.subscription

import de.rendavia.mticket.helper.CoilDrawableWrapper
import de.rendavia.mticket.session.MobileShopSession
import haf.ApiResult
import haf.CancelSubscriptionResult
import haf.CancelSubscriptionUseCase
import haf.Description
import haf.GetSubscriptionsUseCase
import haf.Price
import haf.Provider
import haf.ErrorResponseException
import haf.Resource
import haf.Subscription
import haf.SubscriptionDto
import haf.SubscriptionImage
import haf.SubscriptionRequestHandler
import haf.SubscriptionStatus.Ended
import haf.SubscriptionStatus.Running
import haf.SubscriptionStatus.Unlimited
import haf.SubscriptionUseCases
import haf.TimeProvider
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class MobileShopSubscriptionUseCases(
    scope: CoroutineScope,
    private val requestHandler: SubscriptionRequestHandler,
    private val imageRequester: CoilDrawableWrapper,
    private val paymentMethodMapper: PaymentMethodAppearanceMapper,
    private val timeProvider: TimeProvider,
    mobileShopSession: MobileShopSession,
) : SubscriptionUseCases {

    /**
     * Replay of 1 lets a fresh inner collector, such as after logging in again, refetch at once
     * from the last signal. While signed in, the state stays Loading until refreshSubscriptions is
     * first called. The extra buffer lets tryEmit store a signal without suspending.
     */
    private val refreshSignal = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1
    )

    /**
     * Eagerly starts collecting in the given scope at construction, so all callers share one fetch
     * pipeline. flatMapLatest drops the fetch stream once the user is no longer authenticated.
     */
    private val flow: StateFlow<Resource<List<Subscription>>> = mobileShopSession.isRegisteredAndAuthenticatedAsFlow
        .flatMapLatest { isRegisteredAndAuthenticated ->
            if (isRegisteredAndAuthenticated) {
                // mapLatest cancels a fetch still in flight when a newer refresh arrives.
                refreshSignal.mapLatest {
                    // A failed fetch is emitted as an error; the flow goes on, so a later refresh
                    // fetches again.
                    try {
                        val result = requestHandler.fetchSubscriptions()
                        // A non-Success result fails this cast; that exception, like any thrown
                        // while mapping, becomes Resource.Error below.
                        val data = (result as ApiResult.Success).data.items
                        Resource.Success(data.map { it.toModel() })
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Resource.Error(e)
                    }
                }
            } else {
                flowOf(Resource.Success(emptyList()))
            }
        }.stateIn(scope, SharingStarted.Eagerly, Resource.Loading(null))

    /**
     * Loads the image and maps the payment method concurrently; if either fails, the other is
     * cancelled and the exception reaches the fetch's catch.
     */
    private suspend fun SubscriptionDto.SubscriptionInfo.toModel(): Subscription = coroutineScope {
        val imageDeferred = async { imageRequester.getDrawableFromUrl(info.imageUrl) }
        val paymentMethodDeferred = async { paymentMethodMapper.toPaymentMethodAppearance(paymentMethod) }
        Subscription(
            id = id,
            description = Description(
                text = text,
            ),
            subscriptionImage = SubscriptionImage(
                imageUrlDrawable = imageDeferred.await()
            ),
            price = Price(
                amount = info.price.amount,
                currencyCode = info.price.currency
            ),
            title = title,
            provider = Provider(
                providerName = provider.name,
                providerImageUrl = provider.code
            ),
            paymentMethod = paymentMethodDeferred.await(),
            status = renewalDate.let {
                // A renewal date already past, e.g. yesterday, gives Ended and needs cancelDate. A
                // future one gives Running. No renewal date gives Unlimited and needs endDate. A
                // missing required date makes the whole fetch an error.
                if (it != null) {
                    val now = timeProvider.now()
                    if (it.toInstant().isBefore(now)) {
                        Ended(
                            endDate = requireNotNull(cancelDate)
                        )
                    } else {
                        Running(
                            startDate = startDate,
                            renewalDate = it
                        )
                    }
                } else {
                    Unlimited(
                        startDate = startDate,
                        endDate = requireNotNull(endDate),
                        isCancellable = flags.isCancellable
                    )
                }
            }
        )
    }

    /**
     * Builds a new wrapper on each access, but every wrapper shares the same flow and
     * refreshSignal.
     */
    override val getSubscriptionsUseCase: GetSubscriptionsUseCase
        get() = object : GetSubscriptionsUseCase {
            override val subscriptions: Flow<Resource<List<Subscription>>>
                get() = flow

            override fun refreshSubscriptions() {
                refreshSignal.tryEmit(Unit)
            }
        }

    override val cancelSubscriptionUseCase: CancelSubscriptionUseCase = object : CancelSubscriptionUseCase {
        // Server error responses carry their message and IOExceptions carry null; other exceptions
        // propagate. Nothing is emitted on refreshSignal here.
        override suspend fun cancelSubscription(subscriptionId: Long): CancelSubscriptionResult {
            return try {
                requestHandler.cancelSubscription(subscriptionId)
                CancelSubscriptionResult.Success
            } catch (e: ErrorResponseException) {
                CancelSubscriptionResult.Error(e.serverError.message)
            } catch (e: IOException) {
                CancelSubscriptionResult.Error(null)
            }
        }
    }
}
