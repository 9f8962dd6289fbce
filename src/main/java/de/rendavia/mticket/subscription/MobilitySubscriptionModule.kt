/*
 * Declares how mobile shop use cases are adapted into SubscriptionUseCases, and its companion
 * wraps such use cases in a SubscriptionUiComponentImpl for the subscription UI.
 */
package de.rendavia.mticket.subscription

import android.content.Context
import haf.SubscriptionUiComponent
import haf.SubscriptionUiComponentImpl
import haf.SubscriptionUiFactory
import haf.SubscriptionUseCases

interface MobilitySubscriptionModule {
    /**
     * Implementations supply the SubscriptionUseCases that createSubscriptionUiComponent later
     * wraps.
     */
    fun ticketUseCases(mobileShopSubscriptionUseCases: MobileShopSubscriptionUseCases): SubscriptionUseCases

    companion object {
        fun createSubscriptionUiComponent(
            context: Context,
            subscriptionUseCases: SubscriptionUseCases,
        ): SubscriptionUiComponent {
            SubscriptionUiFactory()
            return SubscriptionUiComponentImpl(subscriptionUseCases)
        }
    }
}
