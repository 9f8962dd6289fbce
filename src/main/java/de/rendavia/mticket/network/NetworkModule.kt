/*
 * Builds the network component for the shop backend and hands out request handlers that share its
 * HTTP client. The configuration is read once, when networkComponent runs, from the active backend
 * and the current session. The request time and the customer language are passed as lambdas, so
 * they are looked up on each call. Every handler factory makes a new instance on each call and
 * does not cache it. Only the message, product and manifest handlers also receive the language
 * provider.
 */
package de.rendavia.mticket.network

import android.content.Context
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.model.login.Authorization
import de.rendavia.mticket.session.MobileShopSession
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.SharedPrefs
import haf.AccountDeletionRequestHandler
import haf.AccountDeletionRequestHandlerImpl
import haf.CartPriceRequestHandler
import haf.CartPriceRequestHandlerImpl
import haf.CustomerCurrentRequestHandler
import haf.CustomerCurrentHandlerImpl
import haf.CustomerDataRequestHandler
import haf.CustomerDataRequestHandlerImpl
import haf.EmailRequestHandler
import haf.EmailRequestHandlerImpl
import haf.ForgotPasswordRequestHandler
import haf.ForgotPasswordHandlerImpl
import haf.LogRequestHandler
import haf.LogHandlerImpl
import haf.LoginRequestHandler
import haf.LoginHandlerImpl
import haf.ManifestRequestHandler
import haf.ManifestRequestHandlerImpl
import haf.MessagesRequestHandler
import haf.MessageHandlerImpl
import haf.NetworkComponent
import haf.NetworkConfig
import haf.PaymentRequestHandler
import haf.PaymentRequestHandlerImpl
import haf.ProductPresetsRequestHandler
import haf.ProductPresetHandlerImpl
import haf.ProductRequestHandler
import haf.ProductRequestHandlerImpl
import haf.RawByteRequestHandler
import haf.RawByteRequestHandlerImpl
import haf.ReceiptRequestHandler
import haf.ReceiptRequestHandlerImpl
import haf.ResourceRequestHandler
import haf.ResourceHandlerImpl
import haf.StorageRequestHandler
import haf.StorageHandlerImpl
import haf.SubscriptionRequestHandler
import haf.SubscriptionRequestHandlerImpl
import haf.SyncRequestHandler
import haf.SyncRequestHandlerImpl
import haf.TConnectRequestHandler
import haf.TConnectRequestHandlerImpl
import haf.TicketRequestHandler
import haf.TicketRequestHandlerImpl
import haf.TimeProvider

interface NetworkModule {
    /**
     * Callers are expected to build one component with networkComponent and pass it to each
     * handler factory. Handlers built from the same component then share its client and its
     * language provider. Handlers from a component built later do not share them.
     */
    companion object {
        /**
         * Provide a [NetworkComponent] built from the active backend, the authorizations of the [MobileShopSession],
         * the time of the [TimeProvider] and the stored customer language.
         */
        fun networkComponent(context: Context, timeProvider: TimeProvider, mobileShopSession: MobileShopSession): NetworkComponent {
            // Host, port, user agent, device id, API key, authorizations and protocol are captured
            // into the config now. If the active backend or the session's authorizations change
            // later, a new component is needed to pick them up. The port falls back to 443 when
            // the backend supplies none, and a missing API key becomes an empty string. The
            // language lambda reads shared preferences each time it runs, so a changed customer
            // language applies without a rebuild.
            return NetworkComponent(
                NetworkConfig(
                    BackendManager.getActiveBackend().getHost(),
                    BackendManager.getActiveBackend().getPort()?.get() ?: 443,
                    BackendManager.getActiveBackend().getUserAgentConfiguration(context),
                    BackendManager.getActiveBackend().getDeviceIdentifier(context),
                    BackendManager.getActiveBackend().getAPIKey().orEmpty(),
                    mobileShopSession.authorization.map(Authorization::toDto),
                    BackendManager.getActiveBackend().getProtocol()
                ),
                { timeProvider.now() },
                // Customer language, defaulting to English if the lookup returns null
                { SharedPrefs.readString(context, MobileShopPrefKey.CUSTOMER_LANGUAGE, "en") ?: "en" }
            )
        }

        /**
         * Provide a [LoginRequestHandler].
         */
        fun loginHandler(component: NetworkComponent): LoginRequestHandler = LoginHandlerImpl(component.client)

        /**
         * Provide a [ProductPresetsRequestHandler].
         */
        fun productPresetHandler(component: NetworkComponent): ProductPresetsRequestHandler = ProductPresetHandlerImpl(component.client)

        /**
         * Provide a [MessagesRequestHandler].
         */
        fun messageHandler(component: NetworkComponent): MessagesRequestHandler =
            MessageHandlerImpl(component.client, component.languageProvider)

        /**
         * Provide a [ResourceRequestHandler].
         */
        fun resourceHandler(component: NetworkComponent): ResourceRequestHandler = ResourceHandlerImpl(component.client)

        /**
         * Provide a [LogRequestHandler].
         */
        fun logHandler(component: NetworkComponent): LogRequestHandler = LogHandlerImpl(component.client)

        /**
         * Provide a [CartPriceRequestHandler].
         */
        fun getCartPriceRequestHandler(component: NetworkComponent): CartPriceRequestHandler =
            CartPriceRequestHandlerImpl(component.client)

        /**
         * Provide a [PaymentRequestHandler].
         */
        fun paymentRequestHandler(component: NetworkComponent): PaymentRequestHandler = PaymentRequestHandlerImpl(component.client)

        /**
         * Provide a [ReceiptRequestHandler]
         */
        fun getReceiptRequestHandler(component: NetworkComponent): ReceiptRequestHandler =
            ReceiptRequestHandlerImpl(component.client)

        /**
         * Provide a [EmailRequestHandler]
         */
        fun getEmailRequestHandler(component: NetworkComponent): EmailRequestHandler = EmailRequestHandlerImpl(component.client)

        /**
         * Provide a [ProductRequestHandler]
         */
        fun getProductRequestHandler(component: NetworkComponent): ProductRequestHandler =
            ProductRequestHandlerImpl(component.client, component.languageProvider)

        /**
         * Provide a [CustomerCurrentRequestHandler]
         */
        fun getCustomerCurrentHandler(component: NetworkComponent): CustomerCurrentRequestHandler =
            CustomerCurrentHandlerImpl(component.client)

        /**
         * Provide a [CustomerDataRequestHandler]
         */
        fun getCustomerDataRequestHandler(component: NetworkComponent): CustomerDataRequestHandler =
            CustomerDataRequestHandlerImpl(component.client)

        /**
         * Provide a [ForgotPasswordRequestHandler]
         */
        fun forgotPasswordHandler(component: NetworkComponent): ForgotPasswordRequestHandler = ForgotPasswordHandlerImpl(component.client)

        /**
         * Provide a [SyncRequestHandler]
         */
        fun synHandler(component: NetworkComponent): SyncRequestHandler = SyncRequestHandlerImpl(component.client)

        /**
         * Provide a [StorageRequestHandler]
         */
        fun storageHandler(component: NetworkComponent): StorageRequestHandler = StorageHandlerImpl(component.client)

        /**
         * Provide a [TicketRequestHandler]
         */
        fun getTicketRequestHandler(component: NetworkComponent): TicketRequestHandler =
            TicketRequestHandlerImpl(component.client)

        /**
         * Provide a [ManifestRequestHandler]
         */
        fun getManifestRequestHandler(component: NetworkComponent): ManifestRequestHandler =
            ManifestRequestHandlerImpl(component.client, component.languageProvider)

        /**
         * Provide a [TConnectRequestHandler]
         */
        fun getTConnectRequestHandler(component: NetworkComponent): TConnectRequestHandler =
            TConnectRequestHandlerImpl(component.client)

        /**
         * Provide a [RawByteRequestHandler]
         */
        fun getRawByteRequestHandler(component: NetworkComponent): RawByteRequestHandler =
            RawByteRequestHandlerImpl(component.client)

        /**
         * Provide a [SubscriptionRequestHandler]
         */
        fun getSubscriptionRequestHandler(component: NetworkComponent): SubscriptionRequestHandler =
            SubscriptionRequestHandlerImpl(component.client)

        /**
         * Provide a [AccountDeletionRequestHandler]
         */
        fun getAccountDeletionRequestHandler(component: NetworkComponent): AccountDeletionRequestHandler =
            AccountDeletionRequestHandlerImpl(component.client)
    }
}
