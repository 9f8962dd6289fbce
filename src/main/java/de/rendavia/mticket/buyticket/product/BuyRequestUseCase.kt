/*
 * Decides how a ticket purchase attempt ends and, only when every precondition passes, sends the
 * buy request to the backend. The public buy method checks the products, the session's
 * confirmation and JWT state and the initPayment flag. It then strips forgotten products from both
 * the buy body and the cart body, and waits for the ticket security provider when the active
 * backend needs one. Only then does it call doBuyRequest. Both suspending helpers turn listener
 * callbacks into coroutine results with suspendCoroutine, so each path must resume the
 * continuation exactly once.
 */
package de.rendavia.mticket.buyticket.product

import android.content.Context

import de.rendavia.mticket.EosFragmentManager
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.buyticket.summary.SummaryFragment
import de.rendavia.mticket.fragment.context.CartContext
import de.rendavia.mticket.helper.JWTHelper
import de.rendavia.mticket.model.buy.BuyRequestBody
import de.rendavia.mticket.model.buy.BuyResponse
import de.rendavia.mticket.model.ticket.security.TicketSecurityReadyToSecureListener
import de.rendavia.mticket.request.HttpResponseStatus
import de.rendavia.mticket.request.RequestHandler
import de.rendavia.mticket.request.RequestResultCallback
import de.rendavia.mticket.request.buy.BuyRequest
import de.rendavia.mticket.session.LoggingLogoutCallback
import de.rendavia.mticket.session.MobileShopAuthType
import de.rendavia.mticket.session.MobileShopSession

import haf.RequestResult

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BuyRequestUseCase(
    private val context: Context,
    private val session: MobileShopSession
) {

    companion object {
        const val TAG = "BuyRequestUseCase"
    }

    /**
     * Returns true whenever it returns normally; a provider that fails to become ready ends this
     * call by throwing the listener's Throwable instead.
     */
    private suspend fun checkTicketSecurityProvider(body: BuyRequestBody): Boolean {
        val backend = BackendManager.getActiveBackend()

        if (backend.hasTicketSecurityProvider() && body.isTicketSecureProviderRequired()) {
            val ticketSecurityProvider = backend.getTicketSecurityProvider(context)
            // Comparing with false means a null provider, or one already ready, skips the wait
            // entirely.
            if (ticketSecurityProvider?.isReadyToSecureTickets(null) == false) {
                val tsp = backend.getTicketSecurityProvider(context)
                // Waits until the provider is ready; a failure resumes with an exception
                suspendCoroutine { cont ->
                    val listener = object : TicketSecurityReadyToSecureListener {
                        override fun onReadyToSecureFailed(errorCode: Int, message: String?) {
                            // The listener unregisters itself before resuming, so a later callback
                            // cannot resume an already completed continuation, which would throw.
                            tsp?.removeReadyToSecureListener(this)
                            cont.resumeWithException(Throwable("onReadyToSecureFailed errorCode:$errorCode message:$message"))
                        }

                        override fun onReadyToSecureSuccessful() {
                            tsp?.removeReadyToSecureListener(this)
                            cont.resume(Unit)
                        }
                    }
                    // Registering before makeReadyToSecure ensures a result reported during that
                    // call is not missed.
                    tsp?.addReadyToSecureListener(listener)

                    tsp?.makeReadyToSecure(context, null)
                }
            }
        }
        return true
    }

    private suspend fun doBuyRequest(body: BuyRequestBody): BuyRequestResult {
        val buyRequest = BuyRequest(context, body)
        // With auto-logout off, onError below chooses between asking for confirmation again and
        // logging out.
        buyRequest.setAutoLogout(false)
        return suspendCoroutine { cont ->
            val buyRequestCallback = object : RequestResultCallback<BuyResponse> {
                override fun onError(responseStatus: HttpResponseStatus) {
                    // Authorization sessions clear the confirmation flag and report
                    // PurchaseConfirmation; every other auth type logs out and rethrows the HTTP
                    // error.
                    if (session.authType == MobileShopAuthType.AUTHORIZATION) {
                        session.setPurchaseConfirmation(false)
                        cont.resume(BuyRequestResult.PurchaseConfirmation)
                    } else {
                        session.logout(true, LoggingLogoutCallback())
                        cont.resumeWithException(responseStatus.exception)
                    }
                }

                override fun onSuccess(result: BuyResponse) {
                    cont.resume(BuyRequestResult.BuySuccessful(result))
                }

            }
            // doAuth and onRequestFailed resume the same continuation as the callback, so for one
            // request only one of these paths may fire.
            object : RequestHandler<BuyResponse>(buyRequestCallback) {
                override fun doAuth() {
                    cont.resume(BuyRequestResult.PurchaseConfirmation)
                }

                override fun onRequestFailed(result: RequestResult<BuyResponse>) {
                    cont.resumeWithException(result.response.httpResponseStatus.exception)
                }

            }.executeWithName(buyRequest, TAG)
        }
    }

    /**
     * The context parameter is the cart; this.context is the Android Context held by the class.
     */
    suspend fun buy(
        context: CartContext,
        body: BuyRequestBody,
        initPayment: Boolean,
        manager: EosFragmentManager
    ): BuyRequestResult {
        // An empty product list fails before any session state is touched.
        if (body.getProducts().isEmpty()) {
            throw IllegalArgumentException("Missing products in buy request")
        }
        // Confirmation wins over initPayment. For example, an AUTHORIZATION session without
        // confirmation returns PurchaseConfirmation even when initPayment is true, and a JWT that
        // is not long-lasting forces it for any auth type.
        return if ((session.authType == MobileShopAuthType.AUTHORIZATION && !session.hasUserConfirmedPurchase()) || !JWTHelper.isJWTLongLasting(
                this.context
            )
        ) {
            BuyRequestResult.PurchaseConfirmation
        } else if (initPayment) {
            BuyRequestResult.InitPayment
        } else {
            // The confirmation is used up here, before the outcome is known, so InfoProductRemoved
            // or an error also requires a new confirmation.
            session.setPurchaseConfirmation(false)
            // If any product was removed, the cart body is cleaned too. The summary is refreshed
            // only when the cart lost products and the fragment exists, and no purchase is sent.
            if (body.checkAndRemoveForgottenProducts(this.context) > 0) {
                if (context.cartPriceRequestBody.checkAndRemoveForgottenProducts(this.context) > 0) {
                    if (manager.getFragment("SummaryFragment") != null) {
                        (manager.getFragment("SummaryFragment") as SummaryFragment).refreshCart()
                    }
                }

                BuyRequestResult.InfoProductRemoved
            } else if (!checkTicketSecurityProvider(body)) {
                BuyRequestResult.TicketSecurityFailed
            } else {
                doBuyRequest(body)
            }
        }
    }

    /**
     * Expected outcomes are values of this type; HTTP failures and security-provider failures
     * reach the caller as exceptions instead.
     */
    sealed class BuyRequestResult {
        data object TicketSecurityFailed :
            BuyRequestResult()

        data object PurchaseConfirmation :
            BuyRequestResult()

        data object InitPayment :
            BuyRequestResult()

        data object InfoProductRemoved :
            BuyRequestResult()

        data class BuySuccessful(val buyResponse: BuyResponse) :
            BuyRequestResult()
    }
}
